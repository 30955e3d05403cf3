package com.lanlevio.social.networks.messengers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The tabs' WebView. It gives pages the object _VideoEnabledWebView, whose notifyVideoEnd() ends a
 * fullscreen video through the view's VideoChromeClient.
 */
public class VideoEnabledWebView extends WebView
{
	private VideoChromeClient videoChromeClient;

	public VideoEnabledWebView(Context context)
	{
		super(context);
		addJavascriptInterface(new PageObject(), "_VideoEnabledWebView");
	}

	@Override
	public void setWebChromeClient(WebChromeClient client)
	{
		if (client instanceof VideoChromeClient)
		{
			videoChromeClient = (VideoChromeClient) client;
		}
		super.setWebChromeClient(client);
	}

	class PageObject
	{
		@JavascriptInterface
		public void notifyVideoEnd()
		{
			// Pages call this on a background thread; views change on the UI thread only.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					if (videoChromeClient != null)
					{
						videoChromeClient.onHideCustomView();
					}
				}
			});
		}
	}
}
