package com.lanlevio.social.networks.messengers;

import static com.lanlevio.social.networks.messengers.SitesTest.start;
import static com.lanlevio.social.networks.messengers.SitesTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest
{
	/** The web views of the open tabs, in the order they were opened. */
	private static List<VideoEnabledWebView> webViews(MainActivity activity)
	{
		List<VideoEnabledWebView> views = new ArrayList<>();
		ViewGroup tabArea = activity.findViewById(R.id.tab_area);
		for (int i = 0; i < tabArea.getChildCount(); i++)
		{
			ViewGroup page = (ViewGroup) tabArea.getChildAt(i);
			for (int j = 0; j < page.getChildCount(); j++)
			{
				if (page.getChildAt(j) instanceof VideoEnabledWebView)
				{
					views.add((VideoEnabledWebView) page.getChildAt(j));
				}
			}
		}
		return views;
	}

	private static VideoChromeClient client(VideoEnabledWebView webView)
	{
		return (VideoChromeClient) shadowOf(webView).getWebChromeClient();
	}

	private static MainActivity startWithGoogleOpen()
	{
		MainActivity activity = start();
		tap((RecyclerView) activity.findViewById(R.id.rec_main), "Google");
		return activity;
	}

	@Test
	public void aTappedSiteOpensInATabAndTheTabsListSwitchesBetweenTabs()
	{
		MainActivity activity = startWithGoogleOpen();
		VideoEnabledWebView google = webViews(activity).get(0);
		assertEquals("https://google.com", shadowOf(google).getLastLoadedUrl());
		assertTrue(google.isShown());
		assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
		ProgressBar bar = (ProgressBar) ((ViewGroup) google.getParent()).getChildAt(0);
		client(google).onProgressChanged(google, 50);
		assertEquals(50, bar.getProgress());
		client(google).onProgressChanged(google, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// Back goes back in the page's history first, then to the grids.
		shadowOf(google).pushEntryToHistory("https://google.com");
		shadowOf(google).pushEntryToHistory("https://google.com/search");
		activity.onBackPressed();
		assertEquals("https://google.com", google.getUrl());
		assertTrue(google.isShown());
		activity.onBackPressed();
		assertTrue(activity.findViewById(R.id.rec_main).isShown());

		tap((RecyclerView) activity.findViewById(R.id.rec_main), "Twitter");
		VideoEnabledWebView twitter = webViews(activity).get(1);
		assertTrue(twitter.isShown());
		assertFalse(google.isShown());
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		client(google).onReceivedTitle(google, "Google Search");
		client(google).onReceivedIcon(google, icon);
		client(twitter).onReceivedTitle(twitter, "Home / X");

		((Toolbar) activity.findViewById(R.id.toolbarmainac)).getMenu().performIdentifierAction(R.id.tab_list, 0);
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Google Search", ((TextView) first.findViewById(R.id.site_name)).getText().toString());
		assertSame(icon, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.site_icon)).getDrawable()).getBitmap());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Home / X", ((TextView) second.findViewById(R.id.site_name)).getText().toString());
		list.performItemClick(first, 0, 0);
		assertTrue(google.isShown());
		assertFalse(twitter.isShown());
	}

	@Test
	public void aTappedFavouriteOpensInATab()
	{
		new WebViewDbHelper(RuntimeEnvironment.getApplication()).insertEntry("VK", "vk.com", R.drawable.vk);
		MainActivity activity = start();
		tap((RecyclerView) activity.findViewById(R.id.rec_fav), "VK");
		assertEquals("https://vk.com", shadowOf(webViews(activity).get(0)).getLastLoadedUrl());
		assertTrue(webViews(activity).get(0).isShown());
	}

	@Test
	public void aPageVideoGoesFullscreenAndComesBack()
	{
		MainActivity activity = startWithGoogleOpen();
		VideoEnabledWebView webView = webViews(activity).get(0);
		View content = activity.findViewById(R.id.main_content);
		ViewGroup videoRoot = activity.findViewById(R.id.video_root);
		final int[] hidden = {0};
		WebChromeClient.CustomViewCallback callback = new WebChromeClient.CustomViewCallback()
		{
			@Override
			public void onCustomViewHidden()
			{
				hidden[0]++;
			}
		};

		FrameLayout frame = new FrameLayout(activity);
		client(webView).onShowCustomView(frame, callback);
		assertEquals(View.INVISIBLE, content.getVisibility());
		assertEquals(View.VISIBLE, videoRoot.getVisibility());
		assertSame(frame, videoRoot.getChildAt(0));
		assertTrue(fullscreen(activity));

		activity.onBackPressed();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(View.INVISIBLE, videoRoot.getVisibility());
		assertEquals(0, videoRoot.getChildCount());
		assertEquals(1, hidden[0]);
		assertFalse(fullscreen(activity));
		assertTrue(webView.isShown());

		// The page's script tells the end of the video through the object the web view registered.
		client(webView).onShowCustomView(new FrameLayout(activity), callback);
		assertTrue(fullscreen(activity));
		((VideoEnabledWebView.PageObject) shadowOf(webView).getJavascriptInterface("_VideoEnabledWebView")).notifyVideoEnd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, content.getVisibility());
		assertEquals(0, videoRoot.getChildCount());
		assertEquals(2, hidden[0]);
		assertFalse(fullscreen(activity));
	}

	private static boolean fullscreen(Activity activity)
	{
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	@Test
	public void aPageFileInputGetsThePickedFileThePhotoOrNull()
	{
		MainActivity activity = startWithGoogleOpen();
		VideoEnabledWebView webView = webViews(activity).get(0);
		final List<Uri[]> answers = new ArrayList<>();
		ValueCallback<Uri[]> page = new ValueCallback<Uri[]>()
		{
			@Override
			public void onReceiveValue(Uri[] value)
			{
				answers.add(value);
			}
		};

		// Without the permissions the chooser only asks for them.
		assertFalse(client(webView).onShowFileChooser(webView, page, null));
		assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertTrue(client(webView).onShowFileChooser(webView, page, null));
		Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
		assertArrayEquals(new Uri[]{Uri.parse("content://x/1")}, answers.get(0));

		assertTrue(client(webView).onShowFileChooser(webView, page, null));
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals(2, answers.size());
		assertNull(answers.get(1));

		// A camera shot returns no data: the photo's path, which the client kept, reaches the page.
		assertTrue(client(webView).onShowFileChooser(webView, page, null));
		chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
		client(webView).photoPath = "file:/sdcard/Pictures/img_1.jpg";
		shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
		assertArrayEquals(new Uri[]{Uri.parse("file:/sdcard/Pictures/img_1.jpg")}, answers.get(2));
	}
}
