package com.lanlevio.social.networks.messengers;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

/**
 * The built-in sites grid with its search, where a tap adds a site to the favourites or removes it.
 */
public class add_del_item extends AppCompatActivity
{
	private WebViewDbHelper favourites;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_del_item);
		// MainFragment looks up search_v on this toolbar when it makes its view.
		((Toolbar) findViewById(R.id.toolbarmainac)).inflateMenu(R.menu.menu_add);
		favourites = new WebViewDbHelper(this);
		if (savedInstanceState == null)
		{
			getSupportFragmentManager().beginTransaction().add(R.id.add_frame, new MainFragment()).commit();
		}
	}

	void toggleFavourite(SiteItem site)
	{
		if (favourites.hasEntry(site.getName()))
		{
			favourites.deleteEntry(site.getName());
			Toast.makeText(this, R.string.favourite_removed, Toast.LENGTH_SHORT).show();
		}
		else
		{
			favourites.insertEntry(site.getName(), site.getLink(), site.getImg());
			Toast.makeText(this, R.string.favourite_added, Toast.LENGTH_SHORT).show();
		}
	}
}
