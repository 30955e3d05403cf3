/*
 * Builds a fixed catalogue of sites in code, shows it as a three-column grid through SiteAdapter,
 * wires the toolbar's search item to a name filter and starts the app-rating prompt. onCreateView
 * runs these steps in order: fill the list, set the full-list adapter, hook up search, then run
 * the rate check. The search listener reads the same sites list and swaps in a new adapter on
 * every query change. The grid therefore shows either the whole catalogue or a filtered copy of
 * it.
 */
package com.lanlevio.social.networks.messengers;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends Fragment
{
	private RecyclerView recyclerView;
	private SiteAdapter adapter;
	/**
	 * Single backing list for both the unfiltered grid and the search filter. Filtered results go
	 * into separate lists and never change it.
	 */
	private List<SiteItem> sites = new ArrayList<>();
	private GridLayoutManager layoutManager;


	private View rootView;


	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frag_main, container, false);
		
		recyclerView = rootView.findViewById(R.id.rec_main);
		// Declares that the RecyclerView's own size does not depend on the adapter contents, so
		// swapping in a shorter filtered list does not resize the view itself.
		recyclerView.setHasFixedSize(true);

		// Three columns: the 99 entries from populateSites fill 33 rows, and a filter result of 4
		// items fills one full row plus one cell.
		layoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(layoutManager);

		// Runs before the adapter is created and set, so the adapter is handed the filled list.
		populateSites();

		adapter = new SiteAdapter(sites, getContext(), getActivity());
		recyclerView.setAdapter(adapter);
		// Search is hooked up after the full-list adapter is set. The listener replaces that
		// adapter only once the query text changes.
		setupSearch();

		// Runs on every view creation, so the rate check repeats each time this fragment's view is
		// rebuilt.
		setupRatePrompt();
		

		return rootView;
	}

	/**
	 * Finds the SearchView behind the search_v item of the activity's toolbar menu. The activity
	 * must have inflated that menu before this view is created; if it has not, findItem yields
	 * null and the dereference lands in the catch below.
	 */
	private void setupSearch()
	{
		try
		{
			// Uses search_v, a different menu item from the favourites screen's search_v2, so each
			// fragment binds its own search box.
			SearchView searchView = (SearchView) ((Toolbar) getActivity().findViewById(R.id.toolbarmainac)).getMenu().findItem(R.id.search_v).getActionView();
			searchView.setOnQueryTextListener(new MainSearchListener());
		}
		catch (Exception e)
		{
			// The raw exception message is shown when the toolbar or its search_v item is missing.
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}

	private void populateSites()
	{
		// The list lives as long as the fragment, so it is emptied first: onCreateView can run again
		// for the same instance. The order here is the grid order.
		sites.clear();
		// Each entry is a display name, an address without a scheme and a drawable. Only the name
		// is matched by the search filter.
		sites.add(new SiteItem("Google", "google.com", R.drawable.google));
		sites.add(new SiteItem("Facebook", "facebook.com", R.drawable.facebook));
		sites.add(new SiteItem("Twitter", "twitter.com", R.drawable.twitter));
		sites.add(new SiteItem("Google +", "plus.google.com/discover", R.drawable.googleplus));
		sites.add(new SiteItem("Pinterest", "pinterest.com", R.drawable.pinterest));
		sites.add(new SiteItem("TikTok", "tiktok.com/en/trending", R.drawable.tiktok));
		sites.add(new SiteItem("linkedIn", "linkedin.com", R.drawable.linkedin));
		sites.add(new SiteItem("Alibaba", "alibaba.com", R.drawable.alibaba));
		sites.add(new SiteItem("VK", "vk.com", R.drawable.vk));
		sites.add(new SiteItem("Amazon", "amazon.com", R.drawable.amazon));
		sites.add(new SiteItem("Instagram", "instagram.com", R.drawable.instagram));
		sites.add(new SiteItem("Tumblr", "tumblr.com", R.drawable.tumblr));
		sites.add(new SiteItem("Gmail", "google.com/gmail", R.drawable.gmail));
		sites.add(new SiteItem("Vine", "vine.co", R.drawable.vine));
		sites.add(new SiteItem("Youtube", "youtube.com", R.drawable.youtube));
		sites.add(new SiteItem("Ebay", "ebay.com", R.drawable.ebay));
		sites.add(new SiteItem("Ghost", "ghost.org", R.drawable.ghost));
		sites.add(new SiteItem("Blogger", "blogger.com", R.drawable.blogger));
		sites.add(new SiteItem("Adsense", "adsense.com", R.drawable.adsense));
		sites.add(new SiteItem("bing", "bing.com", R.drawable.bing));
		sites.add(new SiteItem("Messenger", "facebook.com/messages", R.drawable.messenger));
		sites.add(new SiteItem("Admob", "admob.com", R.drawable.admobjpg));
		sites.add(new SiteItem("twitch", "twitch.tv", R.drawable.twitch));
		sites.add(new SiteItem("spotify", "spotify.com", R.drawable.spotify));
		sites.add(new SiteItem("Wordpress", "wordpress.com", R.drawable.wordpress));
		sites.add(new SiteItem("Flickr", "flickr.com", R.drawable.flickr));
		sites.add(new SiteItem("9gag", "9gag.com", R.drawable.gaglogo));
		sites.add(new SiteItem("Reddit", "reddit.com", R.drawable.reddit));
		sites.add(new SiteItem("Hi5", "hi5.com", R.drawable.hi5));
		sites.add(new SiteItem("Aliexpress", "aliexpress.com", R.drawable.aliexpress));
		sites.add(new SiteItem("SoundCloud", "soundcloud.com", R.drawable.soundcloud));
		sites.add(new SiteItem("Dailymotion", "dailymotion.com", R.drawable.dailymotion));
		sites.add(new SiteItem("Badoo", "badoo.com", R.drawable.badoo));
		sites.add(new SiteItem("Slack", "slack.com", R.drawable.slack));
		sites.add(new SiteItem("Classmates", "classmates.com", R.drawable.classmates));
		sites.add(new SiteItem("Medium", "medium.com", R.drawable.medium));
		sites.add(new SiteItem("Jumia", "jumia.com", R.drawable.jumia));
		sites.add(new SiteItem("Buzzfeed", "buzzfeed.com", R.drawable.buzzfeed));
		sites.add(new SiteItem("Couchsurfing", "couchsurfing.com", R.drawable.couchsurfing));
		sites.add(new SiteItem("Outlook", "outlook.com", R.drawable.outlook));
		sites.add(new SiteItem("FastMail", "fastmail.com", R.drawable.fastmail));
		sites.add(new SiteItem("Weebly", "weebly.com", R.drawable.weebly));
		sites.add(new SiteItem("Bandcamp", "bandcamp.com", R.drawable.bandcamp));
		sites.add(new SiteItem("StumbleUpon", "stumbleupon.com", R.drawable.stumbleupon));
		sites.add(new SiteItem("Netflix", "netflix.com", R.drawable.netflix));
		sites.add(new SiteItem("PhotoBucket", "photobucket.com", R.drawable.photobucket));
		sites.add(new SiteItem("Vimeo", "vimeo.com", R.drawable.vimeo));
		sites.add(new SiteItem("Wix", "wix.com", R.drawable.wix));
		sites.add(new SiteItem("Yahoo Mail", "yahoo.com", R.drawable.yahoomail));
		sites.add(new SiteItem("AOL Mail", "aol.com", R.drawable.aolmail));
		sites.add(new SiteItem("office", "office.com", R.drawable.office));
		sites.add(new SiteItem("Foursquare", "foursquare.com", R.drawable.foursquare));
		sites.add(new SiteItem("Yandex.Mail", "mail.yandex.com", R.drawable.yandex));
		sites.add(new SiteItem("Hushmail", "hushmail.com", R.drawable.hushmail));
		sites.add(new SiteItem("GMX Mail", "gmx.com", R.drawable.gmxmail));
		sites.add(new SiteItem("msn", "msn.com", R.drawable.msn));
		sites.add(new SiteItem("OkCupid", "okcupid.com", R.drawable.okcupid));
		sites.add(new SiteItem("Mixcloud", "mixcloud.com", R.drawable.mixcloud));
		sites.add(new SiteItem("Kiwi Box", "kiwi-box.com", R.drawable.kiwibox));
		sites.add(new SiteItem("ASKfm", "ask.fm", R.drawable.askfm));
		sites.add(new SiteItem("Twoo", "twoo.com", R.drawable.twoo));
		sites.add(new SiteItem("Tagged", "tagged.com", R.drawable.tagged));
		sites.add(new SiteItem("Mail.Ru", "", R.drawable.mailru));
		sites.add(new SiteItem("Meetup", "meetup.com", R.drawable.meetup));
		sites.add(new SiteItem("MeetMe", "", R.drawable.meetme));
		sites.add(new SiteItem("Souq", "souq.com", R.drawable.souq));
		sites.add(new SiteItem("OK.RU", "ok.ru", R.drawable.okru));
		sites.add(new SiteItem("Nextdoor", "nextdoor.com", R.drawable.nextdoor));
		sites.add(new SiteItem("Mail.com", "mail.com", R.drawable.mailcom));
		sites.add(new SiteItem("Funny or Dia", "funnyordie.com", R.drawable.funnyordia));
		sites.add(new SiteItem("Tuenti", "tuenti.com", R.drawable.tuenti));
		sites.add(new SiteItem("Skyrock", "skyrock.com", R.drawable.skyrock));
		sites.add(new SiteItem("accuweather", "accuweather.com", R.drawable.accuweather));
		sites.add(new SiteItem("SVBTLE", "svbtle.com", R.drawable.svbtle));
		sites.add(new SiteItem("Fotolog", "fotolog.com", R.drawable.fotolog));
		sites.add(new SiteItem("DeviantArt", "deviantart.com", R.drawable.deviantart));
		sites.add(new SiteItem("Yelp", "yelp.com", R.drawable.yelp));
		sites.add(new SiteItem("Habbo", "habbo.com", R.drawable.habbo));
		sites.add(new SiteItem("Naver", "naver.com", R.drawable.naver));
		sites.add(new SiteItem("Penzu", "penzu.com", R.drawable.penzu));
		sites.add(new SiteItem("XING", "xing.com", R.drawable.xing));
		sites.add(new SiteItem("WAYN", "wayn.com", R.drawable.wayn));
		sites.add(new SiteItem("Zoosk", "zoosk.com", R.drawable.zoosk));
		sites.add(new SiteItem("Weibo", "weibo.com", R.drawable.weibo));
		sites.add(new SiteItem("We Heart It", "weheartit.com", R.drawable.weheartit));
		sites.add(new SiteItem("Last.fm", "last.fm", R.drawable.lastfm));
		sites.add(new SiteItem("LiveJournal", "livejournal.com", R.drawable.livejournalpng));
		sites.add(new SiteItem("Box", "box.com", R.drawable.box));
		sites.add(new SiteItem("Gaia", "gaia.com", R.drawable.gaia));
		sites.add(new SiteItem("Zoho", "zoho.com", R.drawable.zoho));
		sites.add(new SiteItem("Myspace", "myspace.com", R.drawable.myspace));
		sites.add(new SiteItem("Wikipedia", "wikipedia.org", R.drawable.wikipedia));
		sites.add(new SiteItem("Quora", "quora.com", R.drawable.quora));
		sites.add(new SiteItem("Imgur", "imgur.com", R.drawable.imgur));
		sites.add(new SiteItem("Wattpad", "wattpad.com", R.drawable.wattpad));
		sites.add(new SiteItem("Whisper", "whisper.sh", R.drawable.whisper));
		sites.add(new SiteItem("Etsy", "etsy.com", R.drawable.etsy));
		sites.add(new SiteItem("Top Buzz", "topbuzz.com", R.drawable.topbuzz));
		sites.add(new SiteItem("World Star Hip Hop", "worldstarhiphop.com", R.drawable.worldstarhiphop));
	}

	/**
	 * monitor() records the current launch before showRateDialogIfMeetsConditions checks the
	 * conditions, so the check includes it. With a launch threshold of 0 and one install day, the
	 * dialog becomes eligible from the day after install, and after a remind-later choice it can
	 * come back one day later.
	 */
	private void setupRatePrompt()
	{
		AppRate.with(getActivity())
			.setInstallDays(1)
			.setLaunchTimes(0)
			.setRemindInterval(1)

			.monitor();
		AppRate.showRateDialogIfMeetsConditions(getActivity());
	}

	/**
	 * Filters sites by name on every text change and shows the result through a fresh SiteAdapter.
	 * Submitting adds nothing, because filtering has already happened while typing.
	 */
	class MainSearchListener implements SearchView.OnQueryTextListener
	{

		@Override
		public boolean onQueryTextChange(String query)
		{
			List<SiteItem> fil = new ArrayList<>();
			// An empty query, for example after the box is cleared, shows the full sites list
			// itself rather than a copy of it.
			if (query.isEmpty())
			{
			
				adapter = new SiteAdapter(sites, getContext(), getActivity());
				recyclerView.setAdapter(adapter);
				return true;
			}
			// Case-insensitive substring match on the name only: "goo" keeps "Google" and "Google
			// +" but not "Gmail", whose address alone contains google.
			for (int i = 0; i < sites.size(); i++)
			{
				if (sites.get(i).getName().toLowerCase().contains(query.toLowerCase()))
				{
					fil.add(sites.get(i));
				}
			}
			// Even an empty result replaces the adapter, which leaves an empty grid.
			adapter = new SiteAdapter(fil, getContext(), getActivity());
			recyclerView.setAdapter(adapter);
			return true;
		}

		@Override
		public boolean onQueryTextSubmit(String query)
		{
			
			// Returning true marks the submit as handled, so the SearchView does not run its
			// default submit action.
			return true;
		}
	}
}
