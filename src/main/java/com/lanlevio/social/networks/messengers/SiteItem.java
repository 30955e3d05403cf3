package com.lanlevio.social.networks.messengers;

/**
 * One site of the grids: its name, its address without the scheme, and its icon's drawable id.
 */
public class SiteItem
{
	private String name;
	private String link;
	private int img;

	public SiteItem(String name, String link, int img)
	{
		this.name = name;
		this.link = link;
		this.img = img;
	}

	public String getName()
	{
		return name;
	}

	public String getLink()
	{
		return link;
	}

	public int getImg()
	{
		return img;
	}
}
