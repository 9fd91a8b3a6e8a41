package com.meltavex.concept.android.lbsgroup.create;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.base.annotations.ProguardKeep;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.publisher.InputPublisherActivity;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;
import com.meltavex.concept.android.ui.base.fragment.BaseFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.RenRenWebPluginSetting;
import com.meltavex.concept.android.utils.RenRenWebSetting;
import com.meltavex.concept.android.webview.AppWebViewFragment;
import com.meltavex.concept.android.webview.DatePickExtension;
import com.meltavex.concept.providers.DownloadManager;

import java.io.File;
import java.net.URLDecoder;

/**
 * The view tree is built in createContentView, but the arguments are read and the first URL is
 * loaded only in onAnimationStart. Until then pageUrl is null and the WebView stays blank.
 */
public class BindPhoneWebViewFragment extends BaseFragment{
	
	private static final String TAG = "BaseWebViewFragment";
	
	private RelativeLayout rootLayout;
	
	/**
	 * Created in setupContentView. The listeners and clients check it for null, but
	 * onActivityCreated and onDestroy call it directly, so the content view must exist before
	 * either runs.
	 */
	public WebView webView;
	
	/**
	 * Captured in onCreate. Network checks, resources and intents all go through it, so every
	 * loading path depends on onCreate having run first.
	 */
	protected Activity activity;
	
	ProgressBar progressBar;
	
    /**
     * The URL from the arguments, decoded unless needDecode is false. Refresh falls back to it
     * when the last started page was the offline page and no link has been followed.
     */
    protected String pageUrl;
    
    /**
     * Set by onPageStarted for every page, including the offline asset page. Refresh compares it
     * with that page's path to decide between reload and a fresh load.
     */
    protected String startedUrl;
    
    /**
     * Recorded at the top of shouldOverrideUrlLoading before any scheme check, so it holds the
     * last link the page tried to follow, whatever its scheme.
     */
    protected String overrideUrl;
    
    /**
     * These four static font sizes are applied by both setupContentView and configureWebView.
     */
    private static int minimumFontSize = 8;
    
    private static int minimumLogicalFontSize = 8;
    
    private static int defaultFontSize = 16;
    
    private static int defaultFixedFontSize = 13;
	
    /**
     * Last value reported by onProgressChanged, from 0 to 100. The values 0 and anything above 99
     * count as idle (refresh icon); 1 to 99 counts as loading (stop icon). For example, at 45 a
     * refresh tap stops loading and resets the value to 0.
     */
    int progress;
    ImageView backButton;
    ImageView forwardButton;
    ImageView refreshButton;

    /**
     * Stays -1 until an .apk download is enqueued. onReceivedError cancels a download only when
     * this is above 0.
     */
    long downloadId = -1;
    /**
     * The last link containing ".apk" that was seen by shouldOverrideUrlLoading or onPageStarted.
     * It is also the key added to and removed from the shared downloadingUrls list.
     */
    String apkDownloadUrl;
    DownloadManager downloadManager;
    String apkFileName;
    /**
     * Set by ensureDownloadDir to a downloads folder on external storage. Every .apk file path is
     * built from it, so ensureDownloadDir must succeed before such a path is used.
     */
    String downloadDir;
    
    /**
     * Used in shouldOverrideUrlLoading as 30 * 1000 = 30000 ms added to the current uptime, which
     * is when stopLoadingTask runs.
     */
    int loadTimeoutSeconds = 30;
    
    /**
     * BindPhoneHandler ignores messages. This handler is only used to post stopLoadingTask and to
     * cancel it with removeCallbacks.
     */
    Handler handler = new BindPhoneHandler(this);
    StopLoadingTask stopLoadingTask;
    /**
     * Starts as true, but readArguments overwrites it with getBoolean, which returns false when
     * the key is absent. As a result, the URL is decoded only when the caller puts needDecode =
     * true.
     */
    private boolean needDecode = true;
    /**
     * Returned by getTitleText. It stays "" until the first onPageFinished stores the WebView
     * title, which may be null.
     */
    String pageTitle = "";
    
    /**
     * Read from the "launch_from_fragment" argument and may be null. onLowMemory compares it with
     * bindPhoneKey.
     */
    private String launchFromFragment = "";
    
    /**
     * The value a caller passes under "launch_from_fragment" so that onLowMemory notifies
     * onBindPhoneListener.
     */
    public static String bindPhoneKey = "bind_phone";
    
    /**
     * When true, every onPause starts WelcomeActivity. That includes pauses caused by opening the
     * dialer, the SMS app or the package installer from this page.
     */
    private boolean fromUnloginPush = false;
    
    /**
     * Static, so one listener is shared by all instances and kept until setOnBindPhoneListener
     * replaces it.
     */
    private static OnBindPhoneListener onBindPhoneListener;
    /**
     * Bundle方式, titleLeft,titleMiddle,url
     * @param context
     * @param titleLeft
     * @param titleMiddle
     * @param url
     */
    private static void startBindPhone(Context context, String titleLeft, String titleMiddle, String url) {
        // Only "url" and "titleMiddle" are read by readArguments, and "needDecode" is not put, so
        // a URL opened this way is used exactly as given.
        Bundle bundle = new Bundle();
        bundle.putString("titleLeft", titleLeft);
        bundle.putString("titleMiddle", titleMiddle);
        bundle.putString("url", url);
        // Only a BaseActivity can navigate to the fragment. Any other Context makes the call do
        // nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).navigateTo(BindPhoneWebViewFragment.class, bundle, null);
        }
    }
    
    @SuppressLint("NewApi")
    private void setupContentView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false. createContentView returns it for the base fragment to
        // attach.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.web_base, viewGroup, false);
        // setLayerType only exists from API 11, hence the version guard. From there on, the whole
        // layout is drawn in a software layer.
        if (Methods.isSdkVersionAtLeast(11)) {
            rootLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView = (WebView) rootLayout.findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        // Form entries and passwords typed into the binding page are not stored by the WebView.
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);

        settings.setMinimumFontSize(minimumFontSize);
        settings.setMinimumLogicalFontSize(minimumLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Extra settings are applied from API 7 and API 8 upward respectively, on top of the
        // values set above.
        if (Methods.isSdkVersionAtLeast(7)) {
            RenRenWebSetting.apply(settings);
        }

        if (Methods.isSdkVersionAtLeast(8)) {
            RenRenWebPluginSetting.apply(settings);
        }

        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        // Page scripts reach the bridge as window.android, calling showPublisher(type, data) and
        // showWelcomer().
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.setWebViewClient(new RenRenWebViewClient(this));
        webView.setWebChromeClient(new RenRenWebChromeClient(this));
        DatePickExtension.register(webView, "dp");
        forwardButton = (ImageView) rootLayout.findViewById(R.id.button_forward);
        backButton = (ImageView) rootLayout.findViewById(R.id.button_back);
        refreshButton = (ImageView) rootLayout.findViewById(R.id.button_refresh);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.base_progressbar);
        // Each listener keeps a reference to this fragment and reads its webView and progress
        // fields at click time.
        backButton.setOnClickListener(new BackClickListener(this));
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        // The bar stays visible until progress reaches 100 or stopLoadingTask hides it.
        progressBar.setVisibility(ProgressBar.VISIBLE);
        webView.requestFocusFromTouch();
    }
    
    public static void setOnBindPhoneListener(OnBindPhoneListener listener){
    	onBindPhoneListener = listener;
    }
    
    private boolean checkDownloadedApk() {
        String fileName = this.downloadDir + "/" + this.apkFileName;
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        // Only the first entry of the shared list is compared, so a match at any later index is
        // not found here.
        if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0) {
            String fileNameFromList = (String) AppWebViewFragment.downloadingUrls.get(0);
            if (fileNameFromList != null && fileNameFromList.indexOf(".apk") >= 0) {
                String[] fileArray = fileNameFromList.split("/");
                String listedApkName = fileArray[fileArray.length - 1];
                // Adding 4 to the index keeps ".apk" and drops anything after it. For example,
                // "app.apk?v=2" gives "app.apk".
                listedApkName = listedApkName.substring(0, listedApkName.indexOf(".apk") + 4);
                if (this.apkFileName.compareTo(listedApkName) == 0) {
                    return true;
                }
            }
        }

        // A broken or partial archive is deleted, so the next tap downloads it again instead of
        // offering a bad file to the installer.
        if (!Methods.isValidPackageArchive(this.activity, fileName)) {
            file.delete();
            return false;
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
        startActivityForResult2(intent, -1);
        // Cleared so that the next .apk link sets a fresh name. It also stops onReceivedError from
        // treating a later error as a failed download.
        this.apkFileName = null;
        return true;
    }
    
    /**
     * Counts the device as offline both when there is no active network and when the active one
     * reports it is unavailable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isAvailable())
            return false;
        else
            return true;
    }
    
    /**
     * Applies the same settings as setupContentView to the existing webView and installs fresh
     * clients and a new bridge. Adding an interface under the same name "android" replaces the
     * earlier object.
     */
    private void configureWebView() {
        WebSettings settings = webView.getSettings();
        settings.setLoadsImagesAutomatically(true);
        settings.setPluginsEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NORMAL);

        settings.setMinimumFontSize(minimumFontSize);
        settings.setMinimumLogicalFontSize(minimumLogicalFontSize);
        settings.setDefaultFontSize(defaultFontSize);
        settings.setDefaultFixedFontSize(defaultFixedFontSize);
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Methods.isSdkVersionAtLeast(7)) {
            RenRenWebSetting.apply(settings);
        }

        if (Methods.isSdkVersionAtLeast(8)) {
            RenRenWebPluginSetting.apply(settings);
        }

        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.setWebViewClient(new RenRenWebViewClient(this));
        webView.setWebChromeClient(new RenRenWebChromeClient(this));
        DatePickExtension.register(webView, "dp");
    }
    
	/**
	 * Final, so subclasses cannot change the view tree. The returned root is the one
	 * setupContentView just inflated.
	 */
	@Override
	protected final View createContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setupContentView(inflater, container);
		return rootLayout;
	}
	
	/**
	 * Returns "" before any page finishes and the WebView's title afterwards.
	 */
	@Override
	public final String getTitleText() {
		return this.pageTitle;
    }
	
	/**
	 * Reads needDecode first, because it decides how "url" is treated. When there are no
	 * arguments, every field keeps its previous value.
	 */
	private void readArguments() {
        Bundle bundle = this.arguments;
        if (bundle != null) {
            needDecode = bundle.getBoolean("needDecode");
            String string = bundle.getString("titleMiddle");
            // An empty or missing URL shows a toast and, inside a TerminalIndependenceActivity,
            // calls onHideInfo. pageUrl is left unchanged, so on a first open nothing is loaded.
            if (!TextUtils.isEmpty(bundle.getString("url"))) {
            	pageUrl = needDecode ? URLDecoder.decode(bundle.getString("url")) : bundle.getString("url");
            } else {
                Methods.showToast(RenrenApplication.getApplication().getString(R.string.open_url_failed), true);
                if (activity instanceof TerminalIndependenceActivity) {
                    TerminalIndependenceActivity tia = (TerminalIndependenceActivity) activity;
                    tia.onHideInfo();
                }
            }
            // Defaults to false when the push flag is absent.
            fromUnloginPush = bundle.getBoolean("is_from_unlogin_push", false);
            launchFromFragment = bundle.getString("launch_from_fragment");
        }

    }
	
	/**
	 * Uses the same network test as onAnimationStart. Without a network it shows the offline asset
	 * page; with one, an empty pageUrl loads nothing.
	 */
	private void loadCurrentUrl() {
        ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		
		if (info == null || !info.isAvailable()) {
            webView.loadUrl("file:///android_asset/web/network.html");
            return;
        }
		if (!TextUtils.isEmpty(this.pageUrl)) {
			// 加载URL
			webView.loadUrl(this.pageUrl);
		}
	}
	
	/**
	 * Sets each icon from the WebView's history and the progress field. The icons only reflect
	 * state; the listeners do their own canGoBack and canGoForward checks.
	 */
	private void updateNavButtons() {
        if (this.webView != null && this.webView.canGoBack()) {
            backButton.setImageDrawable(getResources2().getDrawable(R.drawable.nav_icon_back));
        } else {
            backButton.setImageDrawable(getResources2().getDrawable(R.drawable.nav_icon_back_disable));
        }

        if (this.webView != null && this.webView.canGoForward()) {
            forwardButton.setImageDrawable(getResources2().getDrawable(R.drawable.nav_icon_forward));
        } else {
            forwardButton.setImageDrawable(getResources2().getDrawable(R.drawable.nav_icon_forward_disable));
        }

        if (webView != null) {
            // Uses the same idle test as RefreshClickListener. Progress 0 or 100 shows refresh,
            // and 50 shows stop, so the icon matches what a tap will do.
            if (progress > 99 || progress == 0) {
                refreshButton.setImageDrawable(getResources2().getDrawable(R.drawable.nav_icon_refresh));
            } else {
                refreshButton.setImageDrawable(getResources2().getDrawable(R.drawable.nav_icon_stop));
            }
        }
    }
	
	/**
	 * These helpers each attach a new listener. setOnClickListener replaces any earlier one, so
	 * repeated calls leave a single listener per button.
	 */
	private void bindBackButton() {
        backButton.setOnClickListener(new BackClickListener(this));
    }
	
	private void bindForwardButton() {
        forwardButton.setOnClickListener(new ForwardClickListener(this));
    }
	
	private void bindRefreshButton() {
        refreshButton.setOnClickListener(new RefreshClickListener(this));
    }
	
	@Override
	public final void buildState() {
    }

    @Override
    public final void onActivityCreated() {
        // Clears the memory and disk cache before every load. It needs the WebView from
        // createContentView, so the content view must already be built here.
        this.webView.clearCache(true);
        
        super.onActivityCreated();
    }

    @Override
    public final void onDestroy() {
        // Released once the page is left for good; a pause keeps it for the resume.
        webView.destroy();
    }

    @Override
    public final void onPause() {
        // Runs on every pause while the flag is set, not only when the page is closed.
        if (fromUnloginPush) {
			//未登录状态下从推送进入时，跳转至欢迎页
        	Intent intent = new Intent(activity, WelcomeActivity.class);
        	activity.startActivity(intent);
		}
        super.onPause();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // progress, stopLoadingTask and activity are set here because the WebView callbacks and
        // the first load all read them.
        this.progress = 0;
        this.stopLoadingTask = new StopLoadingTask(this);
        activity = getActivity();
    }
    
    @Override
    public final void onAnimationStart(Animation animation) {
    	super.onAnimationStart(animation);
    	// Arguments must be read before the network check, because the load below uses pageUrl.
    	readArguments();
    	
    	// Without a network, the offline asset page is loaded instead of the target. Refresh later
    	// loads the target through overrideUrl or pageUrl.
    	ConnectivityManager cm = (ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		
		if (info == null || !info.isAvailable()) {
            webView.loadUrl("file:///android_asset/web/network.html");
        } else {
        	// 加载URL
    		if (!TextUtils.isEmpty(this.pageUrl)) {
    			webView.loadUrl(this.pageUrl);
    		}
        }
		
		// WebView callbacks run on the UI thread after this method returns, so downloadManager is
		// in place before onPageStarted can enqueue an .apk download.
		downloadManager = new DownloadManager(this.activity.getContentResolver(), "com.meltavex.mobile.android");
    }
    
    /**
     * Hides the soft keyboard. If the fragment was opened with launch_from_fragment equal to
     * bindPhoneKey and a listener is set, it also calls onBindPhoneComplete.
     */
    @Override
    public final void onLowMemory() {
    	if (this.webView != null) {
            Methods.hideSoftInput(this.webView);
        }

        // launchFromFragment is tested for null first because the argument may be absent.
        if (launchFromFragment != null && launchFromFragment.equals(bindPhoneKey) && onBindPhoneListener != null) {
            onBindPhoneListener.onBindPhoneComplete();
        }

        super.onLowMemory();
    }
	
    /**
     * 用于绑定手机完成后的监听
     */
    public interface OnBindPhoneListener {
    	/**
    	 * 完成绑定手机
    	 */
    	public void onBindPhoneComplete();
    }
	
    /**
     * Keeps a fragment reference, but handleMessage does nothing. Posted Runnables still run,
     * which is all stopLoadingTask needs.
     */
    class BindPhoneHandler extends Handler {
    	private BindPhoneWebViewFragment fragment;
    	BindPhoneHandler(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}
    	
    	@Override
    	public void handleMessage(Message msg) {
        }
    }
   
    /**
     * Moves forward only when history allows it, then refreshes the button icons.
     */
    class ForwardClickListener implements View.OnClickListener {
    	private BindPhoneWebViewFragment fragment;
    	ForwardClickListener(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}

        @Override
        public void onClick(View v) {
            if (this.fragment.webView != null && this.fragment.webView.canGoForward()) {
                this.fragment.webView.goForward();

                this.fragment.updateNavButtons();
            }
        }
    }
    
    /**
     * Moves back only when history allows it, then refreshes the button icons.
     */
    class BackClickListener implements View.OnClickListener {
    	private BindPhoneWebViewFragment fragment;
    	BackClickListener(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}

        @Override
        public void onClick(View v) {
            if (this.fragment.webView != null && this.fragment.webView.canGoBack()) {
                this.fragment.webView.goBack();

                this.fragment.updateNavButtons();
            }
        }
    }
    
    /**
     * When idle (progress 0 or above 99), it reloads the current page. When loading, it stops and
     * sets progress to 0, so the next tap counts as idle and reloads.
     */
    class RefreshClickListener implements View.OnClickListener {
    	private BindPhoneWebViewFragment fragment;
    	RefreshClickListener(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}
    	
        @Override
        public void onClick(View v) {
            if (this.fragment.webView != null) {
                if (this.fragment.progress > 99 || this.fragment.progress == 0) {
                    String url = this.fragment.startedUrl;
                    // Reloading the offline page would just show it again, so the real target is
                    // loaded instead. For example, with startedUrl on the offline page and
                    // overrideUrl null, pageUrl is loaded.
                    if (url == null || url.equals("file:///android_asset/web/network.html")) {
                        if (this.fragment.overrideUrl != null)
                            this.fragment.webView.loadUrl(this.fragment.overrideUrl);
                        else {
                            this.fragment.webView.loadUrl(this.fragment.pageUrl);
                        }

                    } else {
                        this.fragment.webView.reload();
                    }
                } else {
                    this.fragment.webView.stopLoading();
                    // Resetting progress to 0 makes updateNavButtons show the refresh icon
                    // straight away, without waiting for another progress callback.
                    this.fragment.progress = 0;
                }

                this.fragment.updateNavButtons();
            }
        }
    }
    
    /**
     * Runs 30 seconds after a link is followed and only hides the progress bar; it does not stop
     * the load. onProgressChanged cancels it once progress reaches 80.
     */
    class StopLoadingTask implements Runnable {
    	private BindPhoneWebViewFragment fragment;
    	StopLoadingTask(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}

        @Override
        public void run() {
            if (this.fragment.progressBar != null) {
                this.fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Page scripts call these methods as window.android.*. The WebView invokes them on its own
     * background thread, not the UI thread.
     */
    class JsBridge {
    	private BindPhoneWebViewFragment fragment;
    	JsBridge(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}
        
    	/**
    	 * 按类型打开发布页
    	 * @param mimeType 类型：0 或 1
    	 * @param data 数据
    	 */
        @ProguardKeep
        public void showPublisher(int mimeType, String data) {
            // Type 0 opens the image publisher with data. Type 1 passes data to shareContent on
            // the secondary activity. Any other value is ignored.
            switch (mimeType) {
                case 0:
                    //上传图片
                    InputPublisherActivity.startImagePublisher(VarComponent.getSecondaryActivity(), data, 0);
                    break;
                case 1:
                    VarComponent.getSecondaryActivity().shareContent(7, "", data);
                    break;
                default:
                    break;

            }
        }
        /**
         * 调用登陆
         */
        @ProguardKeep
        public void showWelcomer() {
            // Opens the welcome screen through the fragment, with the secondary activity as the
            // Context.
            Intent intent = new Intent(VarComponent.getSecondaryActivity(), WelcomeActivity.class);
            fragment.startActivity2(intent);
        }
    }
    
    public class RenRenWebViewClient extends WebViewClient {
    	private BindPhoneWebViewFragment fragment;
    	public RenRenWebViewClient(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}
    	
        /**
         * Stores the finished page's title, which getTitleText then returns.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            this.fragment.pageTitle = title;

        }

        /**
         * Resends a POST form without asking the user whenever the WebView would otherwise prompt.
         */
        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            resend.sendToTarget();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Stored before branching, so refresh can later load even a tel: or .apk link from
            // here.
            this.fragment.overrideUrl = url;
            if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.DIAL", uri);
                fragment.startActivity2(intent);
            } else if (url.startsWith("sms:")) {
                // Drops the "sms:" prefix and rebuilds the link as smsto:. For example,
                // "sms:5550100" becomes "smsto:5550100".
                Uri uri = Uri.parse("smsto:" + url.substring(4, url.length()));
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("sms_body", "");
                // If no app can handle the SMS intent, a toast is shown instead of letting the
                // failure escape.
                try {
                    fragment.startActivity2(intent);
                } catch (Exception e) {
                    Methods.showToastOptional(fragment.getResources2().getString(R.string.web_error_open_sms), false, true);
                }

            } else if (url.startsWith("wtai://wp/mc")) {
                String[] urls = url.split(";");
                if (urls.length == 2) {
                    Uri uri = Uri.parse("tel://" + urls[1]);
                    Intent intent = new Intent("android.intent.action.DIAL", uri);
                    fragment.startActivity2(intent);
                }
            } else if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            	if (ensureDownloadDir()) {
                    // A link with the same text as the previous .apk link, but a different String
                    // instance, returns at once and starts no second download.
                    if (this.fragment.apkDownloadUrl != url && url.equals(this.fragment.apkDownloadUrl)) {
                        return true;
                    }

                    this.fragment.apkDownloadUrl = url;
                    if (this.fragment.apkDownloadUrl.indexOf(".apk") >= 0) {
                        String[] fileArray = this.fragment.apkDownloadUrl.split("/");
                        if (this.fragment.apkFileName != null || !"".equals(this.fragment.apkFileName)) {
                            this.fragment.apkFileName = "";
                        }
                        this.fragment.apkFileName = fileArray[fileArray.length - 1];
                        this.fragment.apkFileName = this.fragment.apkFileName.substring(0,
                                this.fragment.apkFileName.indexOf(".apk") + 4);
                    }
                    String fistFullName = this.fragment.downloadDir + "/" + this.fragment.apkFileName;
                    File file = new File(fistFullName);
                    // Enqueues when the file is missing, or when checkDownloadedApk finds it
                    // unusable. An existing file that passes the check is installed instead.
                    if ((!file.exists() || !this.fragment.checkDownloadedApk())) {
                        // Skips the enqueue when the URL is already in the shared list, for
                        // example after another web fragment has started it.
                        if (AppWebViewFragment.downloadingUrls == null ||
                                AppWebViewFragment.downloadingUrls.size() <= 0 ||
                                !AppWebViewFragment.downloadingUrls.contains(this.fragment.apkDownloadUrl)) {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.fragment.apkDownloadUrl));
                            request.setUri(Uri.parse(this.fragment.apkDownloadUrl));
                            request.setAllowedNetworkTypes(3);
                            request.setShowRunningNotification(true);
                            request.setVisibleInDownloadsUi(true);
                            request.setAllowedOverRoaming(true);
                            request.setTitle("Downloading:" + this.fragment.apkFileName);
                            // Uses the same folder name that ensureDownloadDir builds into
                            // downloadDir, which is where checkDownloadedApk looks for the file.
                            request.setDestinationSubPath("Renren/downloads/" + this.fragment.apkFileName);
                            // Enqueue the request.
                            this.fragment.downloadId = this.fragment.downloadManager.enqueue(request);
                            // If the shared list is null, the URL is not recorded, so the
                            // duplicate check above cannot see it later.
                            if (AppWebViewFragment.downloadingUrls != null) {
                                AppWebViewFragment.downloadingUrls.add(fragment.apkDownloadUrl);
                            }
                        }
                    }
                }
            } else {
                // The WebView does not navigate on its own because this method returns true, so
                // ordinary links are loaded here.
                view.loadUrl(url);
                this.fragment.progressBar.setVisibility(View.VISIBLE);
                // Schedules stopLoadingTask for 30000 ms from now. onProgressChanged removes it if
                // progress reaches 80 before then.
                this.fragment.handler.postAtTime(this.fragment.stopLoadingTask, SystemClock.uptimeMillis()
                        + this.fragment.loadTimeoutSeconds * 1000);
                // The new page has only been requested at this point, so getTitle still reports
                // the current page.
                fragment.setTitleText(view.getTitle());
            }
            // Returning true for every link keeps each navigation under the branches above.
            return true;
        }

        /**
         * Records startedUrl for every page, then repeats the .apk handling from
         * shouldOverrideUrlLoading for pages that start directly. This path has no repeat-link
         * check.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            this.fragment.startedUrl = url;
            String str = "onPageStarted____" + url;
            if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            	if (ensureDownloadDir()) {
                    this.fragment.apkDownloadUrl = url;
                    if (this.fragment.apkDownloadUrl.indexOf(".apk") >= 0) {
                        String[] fileArray = this.fragment.apkDownloadUrl.split("/");
                        if (this.fragment.apkFileName != null || !"".equals(this.fragment.apkFileName)) {
                            this.fragment.apkFileName = "";
                        }
                        this.fragment.apkFileName = fileArray[fileArray.length - 1];
                        this.fragment.apkFileName = fragment.apkFileName.substring(0,
                                this.fragment.apkFileName.indexOf(".apk") + 4);
                    }
                    String fistFullName = this.fragment.downloadDir + "/" + this.fragment.apkFileName;
                    File file = new File(fistFullName);
                    if ((!file.exists() || !this.fragment.checkDownloadedApk())) {
                        if (AppWebViewFragment.downloadingUrls == null ||
                                AppWebViewFragment.downloadingUrls.size() <= 0 ||
                                !AppWebViewFragment.downloadingUrls.contains(this.fragment.apkDownloadUrl)) {
                            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.fragment.apkDownloadUrl));
                            request.setUri(Uri.parse(this.fragment.apkDownloadUrl));
                            request.setAllowedNetworkTypes(3);
                            request.setShowRunningNotification(true);
                            request.setVisibleInDownloadsUi(true);
                            request.setAllowedOverRoaming(true);
                            request.setTitle("Downloading:" + this.fragment.apkFileName);
                            request.setDestinationSubPath("Renren/downloads/" + this.fragment.apkFileName);
                            // Enqueue the request.
                            this.fragment.downloadId = this.fragment.downloadManager.enqueue(request);

                            if (AppWebViewFragment.downloadingUrls != null) {
                                AppWebViewFragment.downloadingUrls.add(fragment.apkDownloadUrl);
                            }
                        }
                    }
                }
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // WebViewClient error codes are negative. If an .apk download is pending, the partial
            // file, the queued download and the shared list entry are removed. Any other negative
            // error shows the offline page.
            if (errorCode < 0 && this.fragment.apkFileName != null && this.fragment.downloadId > 0) {
                String fileName = this.fragment.downloadDir + "/" + this.fragment.apkFileName;
                File file = new File(fileName);
                if (file.exists()) {
                    file.delete();
                }
                Methods.showToastOptional(this.fragment.activity.getResources().getString(R.string.web_error_network_nf),
                        false, true);
                this.fragment.downloadManager.remove(this.fragment.downloadId);
                if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0) {
                    AppWebViewFragment.downloadingUrls.remove(this.fragment.apkDownloadUrl);
                }
            } else if (errorCode < 0) {
                this.fragment.webView.loadUrl("file:///android_asset/web/network.html");
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Returns true only when external storage is mounted, setting downloadDir and creating the
         * folder if needed. Otherwise it shows a toast, and the caller skips the download.
         */
        private boolean ensureDownloadDir() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File fileDirectory = Environment.getExternalStorageDirectory();
                if (this.fragment.downloadDir == null || !this.fragment.downloadDir.equals(fileDirectory.getPath() + "/Renren/downloads")) {
                    this.fragment.downloadDir = fileDirectory.getPath() + "/Renren/downloads";
                }
                File file = new File(this.fragment.downloadDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                Methods.showToastOptional(this.fragment.activity.getResources().getString(R.string.web_error_need_sdcard),
                        false, true);
                return false;
            }

            return true;
        }
    }
    
    public class RenRenWebChromeClient extends WebChromeClient {
    	private BindPhoneWebViewFragment fragment;
    	public RenRenWebChromeClient(BindPhoneWebViewFragment fragment) {
    		this.fragment = fragment;
    	}
    	
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // 更新进度条
            if (newProgress >= 80) {
                this.fragment.handler.removeCallbacks(this.fragment.stopLoadingTask);
                if (this.fragment.progressBar != null) {
                    if (newProgress >= 100) {
                        this.fragment.progressBar.setVisibility(View.GONE);
                    }
                }
            } else {
                if (this.fragment.progressBar != null) {
                    this.fragment.progressBar.setVisibility(View.VISIBLE);
                }
            }

            // Stored before updateNavButtons, which reads it to choose between the refresh and
            // stop icons.
            this.fragment.progress = newProgress;
            this.fragment.updateNavButtons();
            if (this.fragment.progressBar != null) {
                this.fragment.progressBar.setProgress(newProgress);
            }
        }

        /**
         * Only calls super. The title shown by getTitleText is taken in onPageFinished instead.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
