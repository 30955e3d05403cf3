/*
 * Shows the sites held in WebViewDbHelper as a three-column grid and filters them by name from a
 * toolbar search box. loadSites reads every entry and installs a new SiteAdapter. The button
 * starts add_del_item with request code 0, and onActivityResult reloads on that code, so both the
 * grid and the search listener's source list pick up the change.
 */
package com.lanlevio.social.networks.messengers;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements View.OnClickListener
{
	private RecyclerView recyclerView;
	private SiteAdapter adapter;
	/**
	 * Source list for the search filter. loadSites replaces it, so a search made after returning
	 * from add_del_item sees the reloaded entries.
	 */
	private List<SiteItem> sites = new ArrayList<>();
	private GridLayoutManager layoutManager;
	private WebViewDbHelper siteStore;
	private View rootView;

	@Nullable
	@Override
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.frag_fav, container, false);
		// The store is created before loadSites runs; otherwise loadSites has to create it itself.
		siteStore = new WebViewDbHelper(getActivity());
		recyclerView = rootView.findViewById(R.id.rec_fav);
		recyclerView.setHasFixedSize(true);

		layoutManager = new GridLayoutManager(getActivity(), 3);
		recyclerView.setLayoutManager(layoutManager);
		loadSites();
		setupSearch();
		rootView.findViewById(R.id.btn_fl).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
			// Reloads whatever the resultCode is, so even a cancelled add_del_item leads to a full
			// reread.
			case 0:
				loadSites();
				break;
		}
	}

	private void loadSites()
	{
		if(siteStore!=null) {
			sites = siteStore.getAllEntries();
			adapter = new SiteAdapter(sites, getContext(), getActivity());
			
			recyclerView.setAdapter(adapter);
		}
		else {
			
			// A constructor never yields null, so the recursive call takes the first branch and
			// goes only one level deep; anything it throws is caught and dropped.
			siteStore = new WebViewDbHelper(getActivity());
			try {
				loadSites();}
			catch (Exception e){
				
			}
		}
	}

	private void setupSearch()
	{
		try
		{
		
			// Any failure in this chain, such as no activity, no toolbar, no search_v2 item or an
			// action view of another class, is swallowed and leaves search unwired.
			SearchView searchView = (SearchView) ((Toolbar) getActivity().findViewById(R.id.toolbarmainac)).getMenu().findItem(R.id.search_v2).getActionView();
			searchView.setOnQueryTextListener(new FavoritesSearchListener());
		}
		catch (Exception e)
		{}
	}

	@Override
	public void onClick(final View view)
	{
		Intent addItem = new Intent(getActivity(), add_del_item.class);
		startActivityForResult(addItem, 0);
	}

	class FavoritesSearchListener implements SearchView.OnQueryTextListener
	{
		@Override
		public boolean onQueryTextChange(String query)
		{
			List<SiteItem> fil = new ArrayList<>();
			// An empty query puts the full list back directly instead of copying every entry into
			// fil.
			if (query.isEmpty())
			{
				
				adapter = new SiteAdapter(sites, getContext(), getActivity());
				recyclerView.setAdapter(adapter);
				return true;
			}
			// Case-insensitive substring match on the name only: the query "Bo" keeps a site named
			// "Facebook" but not one named "Twitter".
			for (int i = 0; i < sites.size(); i++)
			{
				if (sites.get(i).getName().toLowerCase().contains(query.toLowerCase()))
				{
					fil.add(sites.get(i));
				}
			}
			adapter = new SiteAdapter(fil, getContext(), getActivity());
			recyclerView.setAdapter(adapter);
			return true;
		}
		@Override
		public boolean onQueryTextSubmit(String query)
		{

			return true;
		}
	}
}
