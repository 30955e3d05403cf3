package com.lanlevio.social.networks.messengers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hotchemi.android.rate.AppRate;

@RunWith(RobolectricTestRunner.class)
public class SitesTest
{
	/** Starts the app as its launcher does and lets the pages make their views. */
	static MainActivity start()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Binds each cell of the grid through its adapter, as the grid does when it shows them. */
	static List<RecyclerView.ViewHolder> cells(RecyclerView grid)
	{
		List<RecyclerView.ViewHolder> cells = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
		{
			RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
			grid.getAdapter().bindViewHolder(cell, i);
			cells.add(cell);
		}
		return cells;
	}

	static List<String> names(RecyclerView grid)
	{
		List<String> names = new ArrayList<>();
		for (RecyclerView.ViewHolder cell : cells(grid))
		{
			names.add(((TextView) cell.itemView.findViewById(R.id.site_name)).getText().toString());
		}
		return names;
	}

	static void tap(RecyclerView grid, String name)
	{
		cells(grid).get(names(grid).indexOf(name)).itemView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void search(Activity activity, int item, String query)
	{
		Toolbar toolbar = activity.findViewById(R.id.toolbarmainac);
		((SearchView) toolbar.getMenu().findItem(item).getActionView()).setQuery(query, false);
	}

	@Before
	@After
	public void forgetRateLibrary()
	{
		// The rate library keeps the first application it saw; each test has its own.
		ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
	}

	@Test
	public void startShowsTheSitesGridAndSearchFiltersIt()
	{
		MainActivity activity = start();
		assertTrue(activity.findViewById(R.id.toolbarmainac).isShown());
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		RecyclerView grid = activity.findViewById(R.id.rec_main);
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(99, grid.getAdapter().getItemCount());
		RecyclerView.ViewHolder first = cells(grid).get(0);
		assertEquals("Google", ((TextView) first.itemView.findViewById(R.id.site_name)).getText().toString());
		assertEquals(R.drawable.google,
			shadowOf(((ImageView) first.itemView.findViewById(R.id.site_icon)).getDrawable()).getCreatedFromResId());

		search(activity, R.id.search_v, "mail");
		assertEquals(Arrays.asList("Gmail", "FastMail", "Yahoo Mail", "AOL Mail", "Yandex.Mail",
			"Hushmail", "GMX Mail", "Mail.Ru", "Mail.com"), names(grid));
		search(activity, R.id.search_v, "");
		assertEquals(99, grid.getAdapter().getItemCount());
	}

	@Test
	public void favouritesPageListsTheStoredSitesAndSearchFiltersThem()
	{
		WebViewDbHelper store = new WebViewDbHelper(RuntimeEnvironment.getApplication());
		store.insertEntry("Gmail", "google.com/gmail", R.drawable.gmail);
		store.insertEntry("VK", "vk.com", R.drawable.vk);
		MainActivity activity = start();
		RecyclerView favourites = activity.findViewById(R.id.rec_fav);
		assertEquals(Arrays.asList("Gmail", "VK"), names(favourites));

		search(activity, R.id.search_v2, "MAIL");
		assertEquals(Arrays.asList("Gmail"), names(favourites));
		search(activity, R.id.search_v2, "");
		assertEquals(Arrays.asList("Gmail", "VK"), names(favourites));
	}

	@Test
	public void favouritesAreAddedAndRemovedOnTheAddScreen()
	{
		MainActivity activity = start();
		RecyclerView favourites = activity.findViewById(R.id.rec_fav);

		add_del_item adder = openAddScreen(activity);
		RecyclerView sites = adder.findViewById(R.id.rec_main);
		tap(sites, "Facebook");
		search(adder, R.id.search_v, "vk");
		assertEquals(Arrays.asList("VK"), names(sites));
		tap(sites, "VK");
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		closeAddScreen(activity, adder);
		assertEquals(Arrays.asList("Facebook", "VK"), names(favourites));
		assertEquals(R.drawable.vk, shadowOf(((ImageView) cells(favourites).get(1).itemView
			.findViewById(R.id.site_icon)).getDrawable()).getCreatedFromResId());

		adder = openAddScreen(activity);
		tap((RecyclerView) adder.findViewById(R.id.rec_main), "VK");
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		closeAddScreen(activity, adder);
		assertEquals(Arrays.asList("Facebook"), names(favourites));
	}

	private static add_del_item openAddScreen(MainActivity activity)
	{
		activity.findViewById(R.id.btn_fl).performClick();
		Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(add_del_item.class.getName(), intent.getComponent().getClassName());
		add_del_item adder = Robolectric.buildActivity(add_del_item.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return adder;
	}

	private static void closeAddScreen(MainActivity activity, add_del_item adder)
	{
		adder.onBackPressed();
		assertTrue(adder.isFinishing());
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void ratePromptShowsOnceTheInstallDateIsADayBack()
	{
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		long twoDaysBack = System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L;
		RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
			.putLong("android_rate_install_date", twoDaysBack).commit();
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog != null && dialog.isShowing());
	}
}
