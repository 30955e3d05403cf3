/*
 * Handles three jobs for a set of browser tabs: full-screen HTML5 video, file uploads through a
 * chooser that can also offer the camera, and pushing page title, icon and load progress into the
 * WebTab at currentIndex. Entering full screen stores the video container and its callback in
 * fields that onHideCustomView later reads and clears. The MediaPlayer callbacks hide the loading
 * view when playback is prepared and leave full screen when it completes. For uploads, the WebView
 * callback waits in filePathCallback while a chooser runs on the activity under request code 1,
 * and photoPath records where a camera shot will be written.
 */
package com.lanlevio.social.networks.messengers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoChromeClient extends WebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
    /**
     * Log tag taken from MainActivity, so this class's messages appear under that name.
     */
    static final String TAG = MainActivity.class.getSimpleName();
    private View contentView;
    
    /**
     * When true, EXTRA_ALLOW_MULTIPLE is added to the content picker.
     */
    boolean allowMultiple = false;
                /**
                 * Index into tabs of the tab that receives title, icon and progress updates.
                 * Nothing here checks it against the list size, so an out-of-range value throws
                 * and the caught exception drops the update.
                 */
                protected int currentIndex;
    private Activity     activity;
    private ViewGroup    rootContainer;
    private View         loadingView;
	/**
	 * Set to "file:" plus the absolute path of the last image file created for the camera.
	 */
	String photoPath;
    private VideoEnabledWebView webView;
    
    /**
     * True between a handled onShowCustomView and the next onHideCustomView; it keeps the
     * container from being removed twice.
     */
    private boolean      isFullscreen;
    public interface FullscreenListener {
        void onFullscreenChanged(boolean isFullscreen);
    }
    private FullscreenListener      fullscreenListener;
private WebChromeClient.CustomViewCallback customViewCallback;
private FrameLayout        fullscreenContainer;
   
    public VideoChromeClient(View contentView, ViewGroup rootContainer, View loadingView,VideoEnabledWebView webView,final Activity activity,final List< WebTab > tabs)
    {
        this.contentView     = contentView;
        this.rootContainer   = rootContainer;
        this.loadingView     = loadingView;
        this.webView=webView;
        isFullscreen         = false;
        this.activity=activity;
this.tabs=tabs;
    }
    
    public void setFullscreenListener(FullscreenListener listener)
    {
        fullscreenListener = listener;
    }

	ValueCallback<Uri> uploadMessage;

	/**
	 * Pending upload callback from the WebView. An earlier one is completed with null before it is
	 * replaced, so that request is not left open.
	 */
	ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
		try{
        // Only FrameLayout custom views are handled. Any other view is ignored, and its callback
        // is not stored.
        if (view instanceof FrameLayout)
        {
            FrameLayout frameLayout = (FrameLayout) view;
            View focusedChild = frameLayout.getFocusedChild();
            
            // Save video related variables
            isFullscreen             = true;
            fullscreenContainer      = frameLayout;
            // Kept for onHideCustomView, which removes this container and may call this callback.
            customViewCallback      = callback;

            // Hide the content view
            contentView.setVisibility(View.INVISIBLE);
            
            // Add the video view to the parent 
            rootContainer.addView(fullscreenContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootContainer.setVisibility(View.VISIBLE);

            // A VideoView reports to this class directly: onPrepared hides the loading view and
            // onCompletion leaves full screen.
            if (focusedChild instanceof VideoView)
            {	
                VideoView videoView = (VideoView) focusedChild;
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            }
            else if (webView != null && webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView)
            {
                // Notify the web view when the HTML5 video ends
                String js = "javascript:";
                // Redeclaring a var with no value keeps its old value, so a repeated injection
                // sees the element as already handled and the ended listener is added once per
                // video element.
                js += "var _ytrp_html5_video_last;";
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                {
                    js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                    js += "function _ytrp_html5_video_ended() {";
                    {
                        // Calls into the page object named _VideoEnabledWebView when the first
                        // video element on the page ends.
                        js += "_VideoEnabledWebView.notifyVideoEnd();";
                    }
                    js += "}";
                    js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                }
                js += "}";
                webView .loadUrl(js);  
            }
                
            // Trigger listener (if any)
            if (fullscreenListener != null)
            {
                fullscreenListener.onFullscreenChanged(true);
            }
    
        }
		}catch ( Exception e ){}
    }
    
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
    {
		try{
        onShowCustomView(view, callback);
		}catch ( Exception e ){}
    }
    
    @Override
    public void onHideCustomView()
    {
		try{
        if (isFullscreen)
        {        
            // Remove the custom view
            rootContainer.setVisibility(View.INVISIBLE);
            rootContainer.removeView(fullscreenContainer);

            // Show the content view
            contentView.setVisibility(View.VISIBLE);
            
            // Call back, except for chromium-based implementations
            if (customViewCallback != null && !customViewCallback.getClass().getName().contains(".chromium."))
            {
                customViewCallback.onCustomViewHidden();
            }
            
            // Reset video related variables
            isFullscreen            = false;
            fullscreenContainer     = null;
            customViewCallback      = null;

            // Trigger listener (if any)
            if (fullscreenListener != null)
            {
                fullscreenListener.onFullscreenChanged(false);
            }
        }
		}catch ( Exception e ){}
    }
    
    @Override
    public View getVideoLoadingProgressView()
    {
		try{
        if (loadingView != null)
        {
            // Shown here and hidden again in onPrepared once a VideoView's player is ready.
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        else
        {
            return super.getVideoLoadingProgressView();
        }
		}catch ( Exception e )
		{
			return super.getVideoLoadingProgressView();
		}
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
		try{
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
		}
		catch ( Exception e ){}
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
		try{
        onHideCustomView();
		}
		catch ( Exception e ){}
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        // Returning false lets MediaPlayer go on to call onCompletion, which leaves full screen
        // after a playback error.
        return false;
    }
    
 @SuppressLint("InlinedApi") @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
	 // On API 23 and above this requests storage and camera access and returns false while either
	 // is missing, without storing the callback.
	 if ( !this.ensureStoragePermissions() )
		return false;
		String[] permissions = new String[]{
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.CAMERA
		};

		// Requests all three permissions when both storage write and camera are missing, and
		// otherwise only the missing group; all three requests share request code 1.
		if ((ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
			&& ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(activity, permissions, 1);
		}
		else if ((ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(activity, new String[]{
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
					android.Manifest.permission.READ_EXTERNAL_STORAGE
			}, 1);
		}
		else if (( ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED))
		{
			ActivityCompat.requestPermissions(activity, new String[]{
					android.Manifest.permission.CAMERA
			}, 1);
		}
   if(filePathCallback != null) {
            // Completes the earlier request with null so the page's previous file input is
            // released before the new callback is stored.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;

        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The output file is prepared only when some app resolves ACTION_IMAGE_CAPTURE.
        if(camera_intent.resolveActivity(activity.getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile;
            try {
                photoFile = createImageFile();
                try {
                    camera_intent.putExtra("PhotoPath", photoPath);
                } catch (Exception e) {}
            } catch (IOException e) {
                // Error occurred while creating the File
                Log.e(TAG, "Image file creation failed", e);

                // If the image file cannot be created, a chooser for any content type starts
                // without the camera option and the method returns at once.
                Intent content_intent = new Intent(Intent.ACTION_GET_CONTENT);
                content_intent.addCategory(Intent.CATEGORY_OPENABLE);
                content_intent.setType("*/*");

                Intent chooser_intent = new Intent(Intent.ACTION_CHOOSER);
                chooser_intent.putExtra(Intent.EXTRA_INTENT, content_intent);
                chooser_intent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                chooser_intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) null);

                activity.startActivityForResult(chooser_intent, 1);

                return true;
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera writes to this file, and photoPath keeps its location as a file: URI
                // string.
                photoPath = "file:" + photoFile.getAbsolutePath();
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            } else
                camera_intent = null;

        }


        // Accepts any MIME type. CATEGORY_OPENABLE limits results to items that can be opened as
        // streams.
        Intent content_intent = new Intent(Intent.ACTION_GET_CONTENT);
        content_intent.addCategory(Intent.CATEGORY_OPENABLE);
        content_intent.setType("*/*");
        if (allowMultiple) {
				content_intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        // When a camera intent is present, it is offered as an extra option beside the content
        // picker in the same chooser.
        Intent[] intent_array;
        if(camera_intent != null) {
            intent_array = new Intent[]{camera_intent};
        } else {
            intent_array = new Intent[0];
        }

        Intent chooser_intent = new Intent(Intent.ACTION_CHOOSER);
        chooser_intent.putExtra(Intent.EXTRA_INTENT, content_intent);
        chooser_intent.putExtra(Intent.EXTRA_TITLE, "File Chooser");
        chooser_intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intent_array);

        // The picked result comes back to the activity under request code 1, not to this client.
        activity.startActivityForResult(chooser_intent, 1);

        return true;
    }
	/**
	 * Below API 23 permissions are granted at install time, so it returns true there without
	 * checking.
	 */
	public boolean ensureStoragePermissions() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
			) {
				String[] permissions = new String[]{
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						android.Manifest.permission.CAMERA
				};
				ActivityCompat.requestPermissions(activity, permissions, 1);
				return false;
			}
			return true;
		}
		return true;
	}
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName  = "img_" +  timeStamp;
		// Public Pictures directory on external storage, so the photo is visible outside the app.
		File storageDir = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName  /* prefix */,
				".jpg"         /* suffix */,
				storageDir      /* directory */
		);
		return image;
	}
    private List < WebTab > tabs;
    @Override
    
    
public void onReceivedTitle(WebView view, String title) {
        
        super.onReceivedTitle(view, title);
		try{
        	// Empty or null titles are ignored, and the tab keeps its old title.
        	if ( !TextUtils.isEmpty(title) )
			{
				if(tabs.size()==0){return ;}
				// The tab is chosen by currentIndex, not by matching the reporting view, so the
				// title goes to whichever tab is current.
				tabs.get(currentIndex).setTitle(title);
				
				
			}
		}
		catch ( Exception e ){}
        

       
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
		try{
        super.onReceivedIcon(view, icon);
		
        if (icon != null)
		{
       	// No tabs means nothing to update; an index past the end throws and is caught below.
       	if(tabs.size()==0){return ;}
		tabs.get(currentIndex).setIcon(icon);}
		} catch ( Exception e ){}

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
		
       try{
		   // A null entry at currentIndex stops here; an index out of range throws and is
		   // swallowed by the catch.
		   if(tabs.get(currentIndex)==null){return ;}
		   // At 100 the bar is hidden. Below that it advances only while the tab's WebView is
		   // visible, so the bar of a tab loading in the background stays unchanged.
		   if(newProgress==100){tabs.get(currentIndex).getProgressBar().setVisibility(View.GONE);}
		   
		   
	   else if(tabs.get(currentIndex).getWebView().getVisibility()==View.VISIBLE)
		{
			tabs.get(currentIndex).getProgressBar().setProgress(newProgress);
		}
         
        
		}catch ( Exception e ){}
    }
}
