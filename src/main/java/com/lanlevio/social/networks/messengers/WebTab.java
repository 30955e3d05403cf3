/*
 * Per-tab state: the web view, its progress bar and its chrome client are fixed at construction,
 * while title and icon are replaced as the page reports them.
 */
package com.lanlevio.social.networks.messengers;

import android.graphics.Bitmap;
import android.widget.ProgressBar;

public class WebTab {

	private VideoChromeClient chromeClient;
private String title;
private VideoEnabledWebView webView;
private Bitmap icon;
private ProgressBar progressBar;
	/**
	 * The given title and icon hold only until the chrome client reports new ones for the tab at
	 * its current index.
	 */
	public WebTab(String title, VideoEnabledWebView webView, Bitmap icon, ProgressBar progressBar,
		VideoChromeClient chromeClient)
	{
		this.title = title;
		this.webView = webView;
		this.icon = icon;
		this.progressBar = progressBar;
		this.chromeClient = chromeClient;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public VideoEnabledWebView getWebView() {
		return webView;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public VideoChromeClient getChromeClient() {
		return chromeClient;
	}
}
