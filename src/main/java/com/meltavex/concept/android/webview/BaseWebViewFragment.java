/*
 * Fragment that shows one URL in an embedded WebView, with back, forward and refresh buttons and a
 * loading bar. createContentView2 builds the view, and configureWebView attaches the client, the
 * chrome client and the "android" JavaScript bridge. onAnimationStart sets cookies, reads the URL
 * from arguments and creates the DownloadManager before loadCurrentUrl. The helper classes read
 * and write this fragment's package-private fields directly: pageUrl, overrideUrl and progress
 * drive the buttons, while apkUrl, apkFileName, downloadDir and downloadId track .apk downloads.
 * With no network, or on a load error, the bundled offline page is shown.
 */
package com.meltavex.concept.android.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.newsfeed.NewsfeedEvent;
import com.meltavex.concept.android.service.PackageChangedReceiver;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.BaseSecondFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.RenRenWebPluginSetting;
import com.meltavex.concept.android.utils.RenRenWebSetting;
import com.meltavex.concept.providers.DownloadManager;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

/**
 * Renren application webview fragment support file download
 *
 */
public class BaseWebViewFragment extends BaseSecondFragment {

    private static final String TAG = "BaseWebViewFragment";
    protected Activity activity;
    protected RelativeLayout rootLayout;
    /**
     * Launch URL from the "url" argument, decoded only when needDecode is set; refresh falls back
     * to it.
     */
    protected String url;
    /**
     * URL of the page last started, set by onPageStarted and loadCurrentUrl; it stays null until
     * the first load, which makes isOwnPage false.
     */
    protected String pageUrl;
    /**
     * Last link accepted by shouldOverrideUrlLoading.
     */
    protected String overrideUrl;
    /**
     * Downloads folder path, filled in by prepareDownloadDir.
     */
    String downloadDir;
    String apkUrl;
    String apkFileName;
    protected WebView webView;
    ImageView forwardButton;
    ImageView backButton;
    ImageView refreshButton;
    ProgressBar progressBar;
    /**
     * Load progress: 0 before any load or after a stop, 1 to 99 while loading, 100 when done; the
     * refresh button treats 1 to 99 as loading.
     */
    int progress;

    /**
     * Hides the progress bar; posted with a timeout when a link is loaded and cancelled at 80
     * percent.
     */
    BaseWebViewFragment$stoploading stopLoadingTask;
    DownloadManager downloadManager;

    /**
     * -1 means no download is recorded; onReceivedError cleans up only for values above 0.
     */
    long downloadId = -1;

    /**
     * Seconds before stopLoadingTask hides the bar.
     */
    int loadTimeoutSeconds = 30;
    /**
     * Font sizes that configureWebView applies before the version-gated helper settings run.
     */
    private static int minimumFontSize = 8;
    private static int minimumLogicalFontSize = 8;
    private static int defaultFontSize = 16;
    private static int defaultFixedFontSize = 13;
    private boolean loaded;
    List apkCodes;
    /**
     * readArguments overwrites this initial true whenever arguments exist, and Bundle.getBoolean
     * returns false for a missing key.
     */
    private boolean needDecode = true;
    String title = "";
    private boolean fromUnloginPush = false;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; the timeout task
     * is posted and cancelled on it.
     */
    Handler handler = new BaseWebViewFragment$1(this);

    private static String getMimeType(File file) {
        String parts = file.getName();
        String extension = parts.substring(parts.lastIndexOf(".") + 1, parts.length()).toLowerCase();
        return extension.equals("pdf") ? "application/pdf" : (extension.equals("apk") ? "application/vnd.android.package-archive" : "*/*");
    }

    private static Intent createInstallIntent(String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * Puts the title and the raw URL under the keys readArguments reads. needDecode is not set, so
     * readArguments reads it as false and uses the URL undecoded. A Context that isn't a
     * BaseActivity leads to no navigation.
     */
    public static void launch(Context activity, String name, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("titleMiddle", name);
        bundle.putString("url", url);
        if (activity instanceof BaseActivity)
            ((BaseActivity) activity).navigateTo(BaseWebViewFragment.class, bundle, null);
    }

    /**
     * Builds the same view tree and settings as createContentView2, without returning the root.
     */
    @SuppressLint("NewApi")
    private void inflateContentView(LayoutInflater inflater, ViewGroup container) {
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.web_browser, container, false);
        if (Methods.isSdkVersionAtLeast(11)) {
            this.rootLayout.setLayerType(1, null);
        }

        this.webView = (WebView) this.rootLayout.findViewById(R.id.webview);
        this.webView.setScrollBarStyle(33554432);
        this.webView.setDownloadListener(new BaseWebViewFragment$APKDownLoadListener(this));
        this.configureWebView();

        this.forwardButton = (ImageView) this.rootLayout.findViewById(R.id.browser_go_forward);
        this.backButton = (ImageView) this.rootLayout.findViewById(R.id.browser_go_back);
        this.refreshButton = (ImageView) this.rootLayout.findViewById(R.id.browser_refresh);
        this.progressBar = (ProgressBar) this.rootLayout.findViewById(R.id.bar_loading);

        this.bindBackButton();
        this.bindForwardButton();
        this.bindRefreshButton();
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.requestFocusFromTouch();

        WebSettings settings = this.webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    // Lets the listener and client classes refresh the navigation buttons
    static void refreshNavButtons(BaseWebViewFragment fragment) {
        fragment.updateNavButtons();
    }

    /**
     * Installs downloadDir/apkFileName. It returns false if the file is missing, and deletes the
     * file and returns false if it is not a valid package archive. Otherwise it records the path
     * in PackageChangedReceiver.pendingApkPath, starts the installer and clears apkFileName.
     */
    private boolean installDownloadedApk() {
        String apkPath = this.downloadDir + "/" + this.apkFileName;
        File installFile = new File(apkPath);
        if (!installFile.exists()) {

            return false;
        }

        if (!Methods.isValidPackageArchive(activity, apkPath)) {

            installFile.delete();
            return false;
        }

        PackageChangedReceiver.pendingApkPath = apkPath;
        Intent installIntent = BaseWebViewFragment.createInstallIntent(apkPath);
        String dumpstr = "APK install path:" + apkPath;

        this.startActivity2(installIntent);

        this.apkFileName = null;
        return true;
    }

    private void enableJavaScript() {
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * Hover drawables mark back or forward as available. The refresh icon is im_error_refresh only
     * while progress is 1 to 99, matching the stop-or-reload choice of the refresh click handler,
     * and it is left unchanged when there is no WebView.
     */
    private void updateNavButtons() {
        if (this.webView != null && this.webView.canGoBack()) {
            this.backButton.setImageDrawable(this.getResources2().getDrawable(R.drawable.im_hover_left_back));
        } else {
            this.backButton.setImageDrawable(this.getResources2().getDrawable(R.drawable.im_left_back));
        }
        if (this.webView != null && this.webView.canGoForward()) {
            this.forwardButton.setImageDrawable(this.getResources2().getDrawable(R.drawable.im_hover_right_back));
        } else {
            this.forwardButton.setImageDrawable(this.getResources2().getDrawable(R.drawable.im_right_back));
        }
        if (this.webView != null) {
            if (this.progress > 99 || this.progress == 0) {
                this.refreshButton.setImageDrawable(this.getResources2().getDrawable(R.drawable.im_open_refresh));
            } else {
                this.refreshButton.setImageDrawable(this.getResources2().getDrawable(R.drawable.im_error_refresh));
            }
        }
    }

    private void bindForwardButton() {
        this.forwardButton.setOnClickListener(new BaseWebViewFragment$2(this));
    }

    private void bindBackButton() {
        this.backButton.setOnClickListener(new BaseWebViewFragment$3(this));
    }

    private void bindRefreshButton() {
        this.refreshButton.setOnClickListener(new BaseWebViewFragment$4(this));
    }

    private String getUrl() {
        return this.url;
    }

    // Whether the page shown is one of the app's own: on the API server's host or on the site's
    // domain (the links the feed hands the session). The JS bridges answer only these pages.
    boolean isOwnPage() {
        // False while pageUrl is null, so bridge calls are refused until a load has started.
        return this.pageUrl != null && (NewsfeedEvent.isRenrenUrl(this.pageUrl)
                || Uri.parse(ServiceProvider.apiBaseUrl).getHost().equals(Uri.parse(this.pageUrl).getHost()));
    }

    /**
     * True only when there is an active network that reports itself available; loadCurrentUrl
     * repeats the same check inline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) this.activity.getSystemService("connectivity");
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    @Override
    public final void onActivityCreated() {
        // Clears the WebView cache, disk files included; webView must already be set by
        // createContentView2.
        this.webView.clearCache(true);
        super.onActivityCreated();
    }

    @Override
    public void onPause() {

        // When the page was opened from a push received while logged out, leaving it starts the
        // welcome screen.
        if (this.fromUnloginPush) {
            Intent intent = new Intent(this.activity, WelcomeActivity.class);
            this.activity.startActivity(intent);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the WebView; it must not be used after this.
        this.webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progress = 0;

        // stopLoadingTask must exist before any link load posts it on the handler.
        this.stopLoadingTask = new BaseWebViewFragment$stoploading(this);
        this.activity = this.getActivity();

    }

    @Override
    public void buildState() {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        Methods.setWebCookies(this.activity);
        this.readArguments();
        this.downloadManager = new DownloadManager(this.activity.getContentResolver(), "com.meltavex.concept.android");
        this.loadCurrentUrl();

    }

    @Override
    protected View createContentView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootLayout = (RelativeLayout) inflater.inflate(R.layout.web_browser, container, false);
        if (Methods.isSdkVersionAtLeast(11)) {
            this.rootLayout.setLayerType(1, null);
        }

        this.webView = (WebView) this.rootLayout.findViewById(R.id.webview);
        this.webView.setScrollBarStyle(33554432);
        this.webView.setDownloadListener(new BaseWebViewFragment$APKDownLoadListener(this));
        // configureWebView runs before any load, so the clients and the JavaScript bridge are
        // already attached.
        this.configureWebView();

        this.forwardButton = (ImageView) this.rootLayout.findViewById(R.id.browser_go_forward);
        this.backButton = (ImageView) this.rootLayout.findViewById(R.id.browser_go_back);
        this.refreshButton = (ImageView) this.rootLayout.findViewById(R.id.browser_refresh);
        this.progressBar = (ProgressBar) this.rootLayout.findViewById(R.id.bar_loading);

        // The buttons are looked up before binding, since each bind method dereferences its
        // button.
        this.bindBackButton();
        this.bindForwardButton();
        this.bindRefreshButton();
        this.progressBar.setVisibility(View.VISIBLE);
        this.webView.requestFocusFromTouch();

        WebSettings settings = this.webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        return this.rootLayout;
    }

    protected void readArguments() {
        Bundle arguments = this.arguments;
        if (arguments != null) {
            // A missing key reads as false here, so URLs are decoded only when the caller asks for
            // it.
            needDecode = arguments.getBoolean("needDecode");
            title = arguments.getString("titleMiddle");
            // An empty or missing url shows load_fail and goes back, leaving url unchanged; the
            // title and push flag are still read.
            if (!TextUtils.isEmpty(arguments.getString("url"))) {
                if (needDecode) {
                    url = URLDecoder.decode(arguments.getString("url"));
                } else {
                    url = arguments.getString("url");
                }
            } else {
                Methods.showToast(RenrenApplication.getApplication().getResources().getString(R.string.load_fail), true);
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).goBack();
                }
            }

            if (!TextUtils.isEmpty(title))
                setTitle2(title);
            fromUnloginPush = arguments.getBoolean("is_from_unlogin_push", false);
        }
    }

    protected void loadCurrentUrl() {
        ConnectivityManager connectivity = (ConnectivityManager) this.activity.getSystemService("connectivity");
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With a network and a non-empty url, pageUrl is set before loading so refresh and
        // isOwnPage see it at once. With a network but no url, nothing loads, and with no network
        // the offline page is shown.
        if (info != null && info.isAvailable()) {
            if (!TextUtils.isEmpty(url)) {
                this.pageUrl = url;
                this.webView.loadUrl(url);
            }
        } else {
            this.loadOfflinePage();
        }

    }

    protected void loadOfflinePage() {
        // The refresh click handler treats this asset URL as "no real page yet".
        this.webView.loadUrl("file:///android_asset/web/network.html");

    }

    public void configureWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMinimumFontSize(minimumFontSize);
        settings.setMinimumLogicalFontSize(minimumLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The version-gated helpers run after the base settings, so anything they set replaces the
        // values above, and the three settings below are applied after them.
        if (Methods.isSdkVersionAtLeast(7)) {
            RenRenWebSetting.apply(settings);
        }
        if (Methods.isSdkVersionAtLeast(8)) {
            RenRenWebPluginSetting.apply(settings);
        }

        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Page script reaches the bridge object as window.android, and its methods check isOwnPage
        // themselves.
        this.webView.addJavascriptInterface(new BaseWebViewFragment$5(this), "android");
        this.webView.setWebViewClient(new BaseWebViewFragment$RenRenWebViewClient(this));
        this.webView.setWebChromeClient(new BaseWebViewFragment$RenRenWebChromeClient(this));
        DatePickExtension.register(this.webView, "dp");
    }

    @Override
    public String getTitleText() {
        return title;
    }
}
