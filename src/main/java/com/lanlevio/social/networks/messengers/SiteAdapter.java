package com.lanlevio.social.networks.messengers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Grid cells of sites, each with its icon and name. A tap opens the site in MainActivity and adds
 * or removes a favourite in add_del_item.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteHolder>
{
	private List<SiteItem> sites;
	private Context context;
	private Activity activity;

	public SiteAdapter(List<SiteItem> sites, Context context, Activity activity)
	{
		this.sites = sites;
		this.context = context;
		this.activity = activity;
	}

	@NonNull
	@Override
	public SiteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		return new SiteHolder(LayoutInflater.from(context).inflate(R.layout.item_site, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull SiteHolder holder, int position)
	{
		final SiteItem site = sites.get(position);
		holder.icon.setImageResource(site.getImg());
		holder.name.setText(site.getName());
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (activity instanceof add_del_item)
				{
					((add_del_item) activity).toggleFavourite(site);
				}
				else if (activity instanceof MainActivity)
				{
					((MainActivity) activity).openSite(site);
				}
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return sites.size();
	}

	static class SiteHolder extends RecyclerView.ViewHolder
	{
		final ImageView icon;
		final TextView name;

		SiteHolder(View itemView)
		{
			super(itemView);
			icon = itemView.findViewById(R.id.site_icon);
			name = itemView.findViewById(R.id.site_name);
		}
	}
}
