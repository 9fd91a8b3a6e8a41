/*
 * Plays a video for a URL passed in the launching intent, either by handing it to the native
 * player or by showing it in an embedded web view. onCreate builds the views, configures the web
 * view and calls loadVideo. When there is no network, loadVideo shows a bundled offline page.
 * Otherwise it reads the intent extras and asks ServiceProvider.getVideo about the share URL, or
 * else the video URL, and acts on the JSON reply on the UI thread. The two nested client classes
 * read and write the activity's package-private fields (progress, currentPageUrl, lastClickedUrl,
 * customView) that drive the toolbar icons and the reload button. The finished flag is set by
 * finish() and checked by late callbacks so they do nothing once the activity is closing.
 */
package com.meltavex.concept.android.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.FixAdobeWebView;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.FlashChecker;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.RenRenWebPluginSetting;
import com.meltavex.concept.android.utils.RenRenWebSetting;
import com.meltavex.concept.android.video.RMediaPlayer;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/**
 * Implements ITitleBar so the TitleBar found in initViews can call back into createTitleView and
 * createLeftView to fill its slots.
 */
public class VideoWebViewActivity extends BaseActivity implements ITitleBar{
    private static final String TAG = "VIDEO";
    /**
     * Shown while page progress is below 80 and hidden once it reaches 100. Its value follows
     * every onProgressChanged call.
     */
    ProgressBar progressBar;

    /**
     * Static nested class holding an explicit activity reference, through which it reaches the
     * title bar, content layout, video container and progress state.
     */
    public static class RenRenWebChromeClient extends WebChromeClient {

        private VideoWebViewActivity activity;
        /**
         * Callback from the last full-screen view that was accepted; hideCustomView notifies it
         * once that view has been removed.
         */
        private CustomViewCallback mCallback;

        public RenRenWebChromeClient(VideoWebViewActivity a) {
            this.activity = a;
        }

        /**
         * Always makes the title bar and content visible again, even when no custom view is
         * attached. Only when one is attached does it remove that view, clear the field, hide the
         * container and notify the stored callback. Any exception from the callback is printed and
         * swallowed.
         */
        private void hideCustomView() {
            activity.titleBar.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            if (activity.customView == null) {
                return;
            } else {
                // Hide the custom view.
                activity.customView.setVisibility(View.GONE);
                // Remove the custom view from its container.
                activity.videoContainer.removeView(activity.customView);
                // Clearing the field is what lets onShowCustomView accept the next full-screen
                // request.
                activity.customView = null;
                activity.videoContainer.setVisibility(View.GONE);
                try {
                    mCallback.onCustomViewHidden();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            if (newProgress >= 80){
                if (activity.progressBar != null && newProgress >= 100) {
                    activity.progressBar.setVisibility(View.GONE);
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                }
            }else {
                if (activity.progressBar != null) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
            }
            // Must be stored before updateNavigationIcons, which reads progress to choose between
            // the stop and refresh icons.
            activity.progress = newProgress;
            activity.updateNavigationIcons();
            if (activity.progressBar != null) {
                activity.progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            this.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (activity.customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (Methods.isSdkVersionAtLeast(14)) {
                activity.videoContainer.addView(view);
                activity.customView = view;
                mCallback = callback;
                activity.titleBar.setVisibility(View.INVISIBLE);
                activity.contentLayout.setVisibility(View.INVISIBLE);
                activity.videoContainer.setVisibility(View.VISIBLE);
                // Raises the container above its siblings in the parent so the full-screen view
                // draws over the hidden content.
                activity.videoContainer.bringToFront();

            }
            super.onShowCustomView(view, callback);
        }

    }

    /**
     * Routes navigation: dialer links, direct mp4/3gp files and ordinary pages each take a
     * different path.
     */
    public static class RenRenWebViewClient extends WebViewClient {
        private VideoWebViewActivity activity;

        public RenRenWebViewClient(VideoWebViewActivity a){
            this.activity = a;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.currentPageUrl = url;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(activity.finished) {
                return false;
            }
            activity.lastClickedUrl = url;
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
                return true;
            } else if (url.endsWith(".mp4")) {
                RMediaPlayer.play(activity, url);
                activity.finish();
                return true;
            } else if (url.endsWith(".3gp")) {
                RMediaPlayer.play(activity, url);
                activity.finish();
                return true;
            } else {
                view.loadUrl(url);
                // Setting progress to 0 makes updateNavigationIcons and the reload button treat
                // the page as idle until the next onProgressChanged.
                activity.progress = 0;
            }
            return false;   // continue loading
        }
    }

    /**
     * Font sizes applied to every WebSettings this activity configures.
     */
    private static int minFontSize = 8;
    private static int minLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;


    FixAdobeWebView webView;
    RelativeLayout contentLayout;
    /**
     * Non-null only while a full-screen view accepted by onShowCustomView is attached to
     * videoContainer.
     */
    View customView;
    FrameLayout videoContainer;

    /**
     * Last reported page progress. Values from 1 to 99 count as loading, so the reload button
     * stops loading. 0 and 100 count as idle, so it reloads.
     */
    int progress;
    ImageView backButton, forwardButton, reloadButton;
    /**
     * html5Url is taken from the service reply, and onResume loads it again whenever it is
     * non-null. currentPageUrl is set in onPageStarted.
     */
    String html5Url, currentPageUrl;
    String lastClickedUrl;
    Dialog loadingDialog;

    /**
     * Becomes true in finish() and is never reset. Response runnables and shouldOverrideUrlLoading
     * return early once it is set.
     */
    boolean finished = false;
    TitleBar titleBar;
    private View leftView;
    private TextView rightView;
    private RelativeLayout rootLayout;

    /**
     * Sets no needDecode extra, so loadVideo falls back to true and URL-decodes video_url.
     */
    public static void startVideoActivity(Context context, String titleLeft, String titleMiddle, String url) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        intent.putExtra("titleLeft", titleLeft);
        intent.putExtra("titleMiddle", titleMiddle);
        intent.putExtra("video_url", url);
        context.startActivity(intent);
    }
    private RenrenBaseTabsLayout tabsLayout;
    private String titleMiddle, urlByShare, imgUrl;

    /**
     * Always stores needDecode as false, so video_url is used exactly as given. urlByShare and
     * imgUrl are passed on to the service request, and urlByShare, when non-empty, is requested
     * instead of video_url.
     */
    public static void startVideoActivityWithShare(Context context, String titleLeft, String titleMiddle, String url, String imgUrl, String urlByShare, boolean isDecoded) {
        Intent intent = new Intent(context, VideoWebViewActivity.class);
        intent.putExtra("titleLeft", titleLeft);
        intent.putExtra("titleMiddle", titleMiddle);
        intent.putExtra("video_url", url);
        intent.putExtra("needDecode", false);
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("urlByShare", urlByShare);
        context.startActivity(intent);
    }

    /**
     * Overwritten from the intent's needDecode extra, which defaults to true, each time the extras
     * are read.
     */
    private boolean needDecode = true;

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    // Calls a no-argument WebView method by reflection, ignoring any failure.
    private void invokeWebViewMethod(String methodName){
        try {
            // getMethod finds only public methods. If the name does not exist on the running
            // platform, the exception is swallowed and nothing happens.
            Method m = android.webkit.WebView.class.getMethod(methodName);
            m.invoke(webView);
        } catch (Exception e){

        }
    }
    /**
     * Decoded from the video_url extra when needDecode is set. It is used as the request URL when
     * there is no share URL, and it is loaded directly for the swf case and on offline retries.
     */
    String videoUrl;
    /**
     * Must run after initViews, because it loads into webView. Called from onCreate, the offline
     * branch runs before the extras are read, so videoUrl is still null there and only the offline
     * page loads.
     */
    private void loadVideo(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm.getActiveNetworkInfo();

        // No active network, or one that is not available, leads to the bundled offline page; the
        // reload button later retries from there.
        if((info == null) || (! info.isAvailable())){
            webView.loadUrl("file:///android_asset/web/network.html");
            if(isWebUrl(videoUrl)){
                webView.loadUrl(videoUrl);
            }
            return;
        }

        Intent intent = getIntent();
        if(intent != null) {
            needDecode = intent.getBooleanExtra("needDecode", true);
            titleMiddle = intent.getStringExtra("titleMiddle");
            imgUrl = intent.getStringExtra("imgUrl");
            urlByShare = intent.getStringExtra("urlByShare");
            String urlByShareText = "urlByShare: "+urlByShare;
            String videoUrlText = "video_url: "+intent.getStringExtra("video_url");
            if(!TextUtils.isEmpty(intent.getStringExtra("video_url"))) {
                if (needDecode) {
                    videoUrl = URLDecoder.decode(intent.getStringExtra("video_url"));
                } else {
                    videoUrl = intent.getStringExtra("video_url");
                }
            }
        }

        // finish() does not return from this method, so the request below is still sent with an
        // empty URL. Because finished is now true, its response runnable returns at once.
        if(TextUtils.isEmpty(urlByShare) && TextUtils.isEmpty(videoUrl)){
            Toast.makeText(this,getResources().getString(R.string.networkfailed_reconnect),Toast.LENGTH_SHORT).show();
            finish();
        }
        String url = "";
        // A non-empty share URL takes precedence over the video URL as the URL sent to the
        // service.
        if(!TextUtils.isEmpty(urlByShare)){
            url = urlByShare;
        } else if(!TextUtils.isEmpty(videoUrl)){
            url = videoUrl;
        }
        String requestText = "request video url: "+url;
        ServiceProvider.getVideo(new INetResponse(){

            @Override
            public void onResponse(final INetRequest request, final JsonValue response) {
                // The reply is handed to the UI thread because every branch below touches views or
                // the WebView.
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        if (finished) {
                            return;
                        }
                        // Replies that are not JSON objects are ignored, leaving the current page
                        // as it is.
                        if (response instanceof JsonObject) {
                            JsonObject obj = (JsonObject) response;
                            // checkResponse only guards a local string here, so the branching
                            // below runs whatever it returns.
                            if (Methods.checkResponse(request, obj)) {
                                String responseText = "response" + obj.toJsonString();
                            }
                            html5Url = obj.getString("html5_url");
                            String path = obj.getString("mp4_url");
                            FlashChecker checker = new FlashChecker(VideoWebViewActivity.this);
                            // Uses contains rather than endsWith, so an mp4 URL with a query
                            // string still matches here.
                            if (!TextUtils.isEmpty(path) && path.contains(".mp4")) {
                                RMediaPlayer.play(VideoWebViewActivity.this, path);
                                String loadText = "load mp4 video: "+path;
                                finishActivity(false);
                            } else if (isWebUrl(videoUrl) && videoUrl.contains(".swf") && !checker.checkFlash(2) && webView != null) {
                                titleBar.setVisibility(View.GONE);
                                webView.loadUrl(videoUrl);
                            } else if (!TextUtils.isEmpty(html5Url)) {
                                if (webView != null) {
                                    webView.loadUrl(html5Url);
                                    String loadText = "load html5 video: "+html5Url;
                                }
                            } else {
                                finish();
                            }
                        }
                    }

                });
            }

        }, url,false,titleMiddle,imgUrl);
    }
    /**
     * Finds the views, hides the video container and tabs, wires the loading dialog and the
     * toolbar buttons, then configures the WebView. webView must be assigned here before loadVideo
     * or the lifecycle methods use it.
     */
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        contentLayout =(RelativeLayout) findViewById(R.id.player_webview_layout);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        videoContainer.setVisibility(View.GONE);

        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitleBarListener(this);

        tabsLayout = (RenrenBaseTabsLayout) findViewById(R.id.renren_tabs_layout);
        tabsLayout.setVisibility(View.GONE);
        webView = (FixAdobeWebView) findViewById(R.id.dialog_image);
        // The loading dialog belongs to the web view; onProgressChanged dismisses it at 100 and
        // onDestroy dismisses it if it is still showing.
        loadingDialog = webView.getDialog();
        loadingDialog.setOnKeyListener(new Dialog.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back in the loading dialog closes the whole activity. Returning false lets the
                // dialog handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return false;
            }
        });
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView webView, Picture picture) {

            }
        });
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        forwardButton = (ImageView) findViewById(R.id.forword_button);
        backButton = (ImageView) findViewById(R.id.back_button);
        reloadButton = (ImageView) findViewById(R.id.reload_button);
        progressBar = (ProgressBar) findViewById(R.id.activity_progress);

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    updateNavigationIcons();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                    updateNavigationIcons();
                }
            }
        });
        // During a load (progress 1..99) this button stops loading. Otherwise it reloads, except
        // on the offline page, where reloading would only reload the asset; there it retries the
        // last clicked URL, or else the video URL, or else the video request.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (webView != null) {
                    // Example: at progress 42 the button stops the load; at 0 or 100 it reloads or
                    // retries.
                    if (progress <= 99 && progress != 0) {
                        webView.stopLoading();
                        progress = 0;
                    } else {
                        if (!"file:///android_asset/web/network.html".equals(currentPageUrl)) {
                            webView.reload();
                        } else {
                            if (lastClickedUrl != null){
                                webView.loadUrl(lastClickedUrl);
                            } else if (isWebUrl(videoUrl)) {
                                webView.loadUrl(videoUrl);
                            } else {
                                // With nothing loadable to retry, it re-reads the intent and asks
                                // the service again.
                                requestVideoInfo();
                            }
                        }
                    }
                    updateNavigationIcons();
                }
            }
        });
        // Visible from the start so the first load shows progress until onProgressChanged reaches
        // 100.
        progressBar.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
        WebSettings websettings = webView.getSettings();
        websettings.setLoadsImagesAutomatically(true);
        websettings.setPluginsEnabled(true);
        websettings.setSaveFormData(false);
        websettings.setSavePassword(false);
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        // LOAD_NO_CACHE sends each load to the network instead of using cached copies.
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setMinimumFontSize(minFontSize);
        websettings.setMinimumLogicalFontSize(minLogicalFontSize);
        websettings.setDefaultFontSize(defaultFontSize);
        websettings.setDefaultFixedFontSize(defaultFixedFontSize);
        websettings.setTextSize(WebSettings.TextSize.NORMAL);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The extra settings are applied only on API 7 and up and API 8 and up respectively.
        if (Methods.isSdkVersionAtLeast(7)) {
            RenRenWebSetting.apply(websettings);
        }
        if (Methods.isSdkVersionAtLeast(8)) {
            RenRenWebPluginSetting.apply(websettings);
        }

        websettings.setAllowFileAccess(true);
        // The clients are installed last, each holding a reference to this activity.
        webView.setWebViewClient(new RenRenWebViewClient(this));
        webView.setWebChromeClient(new RenRenWebChromeClient(this));
    }

    /**
     * Installs the same history-back behaviour as initViews, replacing whatever listener the
     * button had.
     */
    private void bindBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoBack()){
                    webView.goBack();
                    updateNavigationIcons();
                }
            }
        });
    }
    private void bindForwardButton() {
        forwardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView != null && webView.canGoForward()){
                    webView.goForward();
                    updateNavigationIcons();
                }

            }
        });
    }

    /**
     * Like the listener set in initViews, except that on the offline page with no lastClickedUrl
     * and no web videoUrl it does nothing instead of requesting the video again.
     */
    private void bindReloadButton() {
        reloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (webView != null) {
                    if (progress <= 99 && progress != 0) {
                        webView.stopLoading();
                        progress = 0;
                    } else {
                        if (!"file:///android_asset/web/network.html".equals(currentPageUrl)) {
                            webView.reload();
                        } else {
                            if (lastClickedUrl != null){
                                webView.loadUrl(lastClickedUrl);
                            } else if (isWebUrl(videoUrl)) {
                                webView.loadUrl(videoUrl);
                            }

                        }
                    }
                    updateNavigationIcons();
                }
            }
        });
    }
    /**
     * Re-reads the extras and repeats the service request with the same reply handling as
     * loadVideo, but without checking connectivity first.
     */
    private void requestVideoInfo(){
        Intent intent = getIntent();
        if(intent != null) {
            needDecode = intent.getBooleanExtra("needDecode", true);
            titleMiddle = intent.getStringExtra("titleMiddle");
            imgUrl = intent.getStringExtra("imgUrl");
            urlByShare = intent.getStringExtra("urlByShare");
            String urlByShareText = "urlByShare: "+urlByShare;
            String videoUrlText = "video_url: "+intent.getStringExtra("video_url");
            if(!TextUtils.isEmpty(intent.getStringExtra("video_url"))) {
                if (needDecode) {
                    videoUrl = URLDecoder.decode(intent.getStringExtra("video_url"));
                } else {
                    videoUrl = intent.getStringExtra("video_url");
                }
            }
        }

        if(TextUtils.isEmpty(urlByShare) && TextUtils.isEmpty(videoUrl)){
            Toast.makeText(this,getResources().getString(R.string.networkfailed_reconnect),Toast.LENGTH_SHORT).show();
            finish();
        }
        String url = "";
        if(!TextUtils.isEmpty(urlByShare)){
            url = urlByShare;
        } else if(!TextUtils.isEmpty(videoUrl)){
            url = videoUrl;
        }
        String requestText = "request video url: "+url;
        ServiceProvider.getVideo(new INetResponse(){

            @Override
            public void onResponse(final INetRequest request, final JsonValue response) {
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        if (finished) {
                            return;
                        }
                        if (response instanceof JsonObject) {
                            JsonObject obj = (JsonObject) response;
                            if (Methods.checkResponse(request, obj)) {
                                String responseText = "response" + obj.toJsonString();
                            }
                            html5Url = obj.getString("html5_url");
                            String path = obj.getString("mp4_url");
                            FlashChecker checker = new FlashChecker(VideoWebViewActivity.this);
                            if (!TextUtils.isEmpty(path) && path.contains(".mp4")) {
                                RMediaPlayer.play(VideoWebViewActivity.this, path);
                                String loadText = "load mp4 video: "+path;
                                finishActivity(false);
                            } else if (isWebUrl(videoUrl) && videoUrl.contains(".swf") && !checker.checkFlash(2) && webView != null) {
                                titleBar.setVisibility(View.GONE);
                                webView.loadUrl(videoUrl);
                            } else if (!TextUtils.isEmpty(html5Url)) {
                                if (webView != null) {
                                    webView.loadUrl(html5Url);
                                    String loadText = "load html5 video: "+html5Url;
                                }
                            } else {
                                finish();
                            }
                        }
                    }

                });
            }

        }, url,false,titleMiddle,imgUrl);
    }
    /**
     * Uses the current field values without re-reading the intent, and returns the request object
     * produced by getVideo. The reply is handled as in loadVideo.
     */
    private INetRequest requestVideo(boolean sync) {
        if(TextUtils.isEmpty(urlByShare) && TextUtils.isEmpty(videoUrl)){
            Toast.makeText(this,getResources().getString(R.string.networkfailed_reconnect),Toast.LENGTH_SHORT).show();
            finish();
        }
        String url = "";
        if(!TextUtils.isEmpty(urlByShare)){
            url = urlByShare;
        } else if(!TextUtils.isEmpty(videoUrl)){
            url = videoUrl;
        }
        String requestText = "request video url: "+url;
        return ServiceProvider.getVideo(new INetResponse(){

            @Override
            public void onResponse(final INetRequest request, final JsonValue response) {
                runOnUiThread(new Runnable(){

                    @Override
                    public void run() {
                        if (finished) {
                            return;
                        }
                        if (response instanceof JsonObject) {
                            JsonObject obj = (JsonObject) response;
                            if (Methods.checkResponse(request, obj)) {
                                String responseText = "response" + obj.toJsonString();
                            }
                            html5Url = obj.getString("html5_url");
                            String path = obj.getString("mp4_url");
                            FlashChecker checker = new FlashChecker(VideoWebViewActivity.this);
                            if (!TextUtils.isEmpty(path) && path.contains(".mp4")) {
                                RMediaPlayer.play(VideoWebViewActivity.this, path);
                                String loadText = "load mp4 video: "+path;
                                finishActivity(false);
                            } else if (isWebUrl(videoUrl) && videoUrl.contains(".swf") && !checker.checkFlash(2) && webView != null) {
                                titleBar.setVisibility(View.GONE);
                                webView.loadUrl(videoUrl);
                            } else if (!TextUtils.isEmpty(html5Url)) {
                                if (webView != null) {
                                    webView.loadUrl(html5Url);
                                    String loadText = "load html5 video: "+html5Url;
                                }
                            } else {
                                finish();
                            }
                        }
                    }

                });
            }

        }, url,false,titleMiddle,imgUrl);
    }

    /**
     * Back and forward show an enabled or disabled image from the WebView history. Reload shows
     * stop while progress is 1 to 99 and refresh otherwise. With webView null, back and forward
     * show disabled and reload keeps its current image.
     */
    private void updateNavigationIcons() {
        if (webView != null && webView.canGoBack()) {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.video_player_back_btn));
        } else {
            backButton.setImageDrawable(getResources().getDrawable(R.drawable.video_player_back_btn_disable));
        }

        if (webView != null && webView.canGoForward()) {
            forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.video_player_forward_btn));
        } else {
            forwardButton.setImageDrawable(getResources().getDrawable(R.drawable.video_player_forward_btn_disable));
        }

        if (webView != null) {
            if (progress <= 99 && progress != 0) {
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.video_player_stop_btn));
            } else {
                reloadButton.setImageDrawable(getResources().getDrawable(R.drawable.video_player_refresh_btn));
            }

        }
    }

    /**
     * Applies the same settings and installs fresh client instances, as the end of initViews does.
     */
    private void configureWebSettings() {
        WebSettings websettings = webView.getSettings();
        websettings.setLoadsImagesAutomatically(true);
        websettings.setPluginsEnabled(true);
        websettings.setSaveFormData(false);
        websettings.setSavePassword(false);
        websettings.setJavaScriptEnabled(true);
        websettings.setSupportZoom(false);
        websettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        websettings.setMinimumFontSize(minFontSize);
        websettings.setMinimumLogicalFontSize(minLogicalFontSize);
        websettings.setDefaultFontSize(defaultFontSize);
        websettings.setDefaultFixedFontSize(defaultFixedFontSize);
        websettings.setTextSize(WebSettings.TextSize.NORMAL);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Methods.isSdkVersionAtLeast(7)) {
            RenRenWebSetting.apply(websettings);
        }
        if (Methods.isSdkVersionAtLeast(8)) {
            RenRenWebPluginSetting.apply(websettings);
        }
        websettings.setAllowFileAccess(true);
        webView.setWebViewClient(new RenRenWebViewClient(this));
        webView.setWebChromeClient(new RenRenWebChromeClient(this));
    }
    @Override
    public final View createTitleView(Context context, ViewGroup root) {
        if (leftView == null) {
            leftView = TitleBarUtils.createBackView(context);
            leftView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        return leftView;
    }

    @Override
    public final void bindTitleBar(ViewGroup root) {

    }

    @Override
    public final View createLeftView(Context context, ViewGroup root) {
        if(rightView == null) {
            rightView = TitleBarUtils.createTitleTextView(context);
            rightView.setText(R.string.dorm_video_detail);
        }
        return rightView;
    }

    @Override
    public final View createRightView(Context context, ViewGroup root) {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        finished = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.player_web);
        initViews();

        loadVideo();

    }

    @Override
    protected void onDestroy() {
        webView.resumeTimers();
        invokeWebViewMethod("onResume");
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        rootLayout.removeAllViews();
        webView.stopLoading();
        webView.clearCache(true);
        webView.destroy();
        webView = null;

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            default: {
                ret = super.onKeyDown(keyCode, event);
            }
            break;
        }
        return ret;
    }

    @Override
    public void onLowMemory() {
        webView.clearCache(true);
        super.onLowMemory();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pauseTimers();
        invokeWebViewMethod("onPause");
        if (isFinishing()) {
            webView.loadUrl("about:blank");
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
        invokeWebViewMethod("onResume");
        if(html5Url != null) {
            webView.loadUrl(html5Url);
        }
    }
}
