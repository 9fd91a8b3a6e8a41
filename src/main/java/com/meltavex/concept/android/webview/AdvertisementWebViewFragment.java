/*
 * Fragment that shows an advertisement page in a WebView after copying the user's cookies into it.
 * When the view is built and a network is available, it hides the WebView and tab bar behind a
 * loading layout and runs BuildCookieTask. That leads to ShowAuthTokenWebTask and
 * StartLoadAppTask, and finally showAdvertisementPage loads advertisementUrl taken from the
 * arguments. A cookie IOException shows a local network error page instead, and a missing cookie
 * store returns to the desktop with a session-failure flag. The fields apkUrl, apkFileName,
 * downloadDir and downloadId hold the download state driven by the WebView client.
 */
package com.meltavex.concept.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.providers.DownloadManager;
import com.meltavex.concept.renren_account_manager.Config;

import java.io.File;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;

public class AdvertisementWebViewFragment extends BaseWebViewFragment
{
    private static final String LOGIN_URL = "https://login.social.example/mlogin/auth/login?";

    private boolean pendingReload;

    private static int retryCount;
    private static String TAG = "AdvertisementWebViewFragment";

    // 匹配带有 #optype=2 标记的链接
    static final Pattern optypePattern = Pattern.compile("[^/]*(?=#optype\\=2)");
    // 广告页面的地址
    String advertisementUrl;
    // 拿到应用程序的名字，用于下载安装
    String apkFileName;
    // 保存应用程序的目录
    String downloadDir;
    // 拿到下载应用程序的ID
    long downloadId = -1;

    private TextView titleLabel;

    String pageTitle;
    RenrenBaseTabsLayout tabsLayout;
    // 下载使用
    DownloadManager downloadManager;
    private Handler handler;
    RelativeLayout loadingLayout;
    // 当前安装包的下载地址
    String apkUrl;

    public AdvertisementWebViewFragment() {
        new Handler();
    }

    /***
     * 请求失败后显示网络错误页面
     */
    void bindBackButton() {
        // Relies on loadingLayout and tabsLayout, which createContentView2 assigns before it
        // starts the cookie task.
        webView.stopLoading();
        loadingLayout.setVisibility(View.GONE);
        webView.loadUrl("file:///android_asset/web/network.html");
        /**
         * 重置界面时显示底端栏
         */
        tabsLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);
        webView.requestFocusFromTouch();
    }

    /***
     * 结束其他的Activity，同时以会话失效的标记跳转到桌面
     */
    void bindRefreshButton() {
        Methods.showToastOptional(RenrenApplication.getApplication()
                .getResources().getString(R.string.session_pass_due), false, true);
        // Pops size entries, so the stack ends empty. Activities of another class are finished,
        // while ones of the same class as this fragment's activity are popped but left running;
        // the desktop redirect then finishes this fragment's activity.
        int size = Variables.activityStack.size();
        for (int i = 0; i < size; ++i) {
            Activity activity = (Activity) Variables.activityStack.pop();
            if (activity.getClass() != this.activity.getClass())
                activity.finish();
        }
        runOnUiThread2(new AdvertisementWebViewFragment$1(this));
    }

    private static void getUrl() {

    }

    /***
     * 可以确保只下载全新的安装包，且文件已经下载
     * 完毕时直接打开安装程序进行安装.
     */
    final boolean installIfDownloaded() {
        // Returns true when the file exists and either the first entry of downloadingUrls has the
        // same file name, or the file passes the package-archive check and the installer is
        // launched. An existing file that fails the check is deleted, and false is returned, as it
        // is for a missing file.
        String isDownString = downloadDir + "/" + apkFileName;
        File file = new File(isDownString);
        if (file.exists()) {
            if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0) {
                // Only the first listed URL is compared. Its name is derived the same way as
                // apkFileName, so ".../game.apk?x=1" gives "game.apk".
                String url = (String) AppWebViewFragment.downloadingUrls.get(0);
                if (url != null && url.indexOf(".apk") >= 0) {
                    String[] downNames = url.split("/");
                    String downName = downNames[downNames.length - 1];
                    if (downName.indexOf(".apk") >= 0)
                    downName = downName.substring(0, downName.indexOf(".apk") + 4);
                    if (apkFileName.compareTo(downName) == 0) {
                        return true;
                    }
                }
            }
            if (Methods.isValidPackageArchive(activity, isDownString)) {
                Intent install = new Intent();
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.parse("file://" + isDownString), "application/vnd.android.package-archive");
                getActivity().startActivity(install);
                // apkFileName is cleared after the installer opens, so onReceivedError no longer
                // treats this file as a pending download.
                apkFileName = null;
                return true;
            } else {
                file.delete();
            }
        }
        return false;
    }

    void startAuthTokenTask(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        // A new task starts only when none exists or the last one finished, so two never run at
        // once; the store is still replaced either way.
        if (authTokenTask == null || authTokenTask.getStatus() == AsyncTask.Status.FINISHED) {
            authTokenTask = new AdvertisementWebViewFragment$ShowAuthTokenWebTask(this);
            authTokenTask.execute();
        }
    }

    /***
     * 加载广告页面，忽略WebView在加载过程中抛出的异常
     */
    void showAdvertisementPage() {
        // Each WebView call is guarded on its own, so a failure in one still lets the loading
        // layout hide and the tab bar show.
        if (webView != null) {
            try {
                webView.stopLoading();
            } catch (Exception e) {
            }
            loadingLayout.setVisibility(View.GONE);
            try {
                webView.loadUrl(advertisementUrl);
            } catch (Exception e) {
            }
            tabsLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            try {
                webView.requestFocusFromTouch();
            } catch (Exception e) {
            }
        }
    }

    private String getAdvertisementUrl() {
        return advertisementUrl;
    }

    private void startCookieTask() {
        if (cookieTask == null
                || cookieTask.getStatus() == AsyncTask.Status.FINISHED) {
            cookieTask = new AdvertisementWebViewFragment$BuildCookieTask(this);
            cookieTask.execute();
        }
    }

    CookieStore cookieStore;
    AdvertisementWebViewFragment$ShowAuthTokenWebTask authTokenTask;

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // advertisementUrl comes from the advertisement_url argument; without arguments it stays
        // null.
        Bundle arguments = this.arguments;
        if (arguments != null) {
            advertisementUrl = arguments.getString("advertisement_url");
            String message = "onCreate---" + advertisementUrl;
            Config.initialize();
        }
    }

    @Override
    protected final View createContentView2(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootLayout = super.createContentView2(inflater, container, savedInstanceState);
        if (webView != null) {
            // 负责客户端的网页进行转化
            webView.setWebViewClient(new AdvertisementWebViewFragment$AppWebViewClient(this));
            pageTitle = webView.getTitle();
        }
        // The DownloadManager is created for every view, whatever the network state, so the client
        // can queue downloads even when the cookie flow did not start.
        downloadManager = new DownloadManager(activity.getContentResolver(),
                "com.meltavex.concept.android");
        ConnectivityManager cm = (ConnectivityManager) (activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // With no active network, nothing is hidden and no cookie task runs, so loadingLayout and
        // tabsLayout stay null.
        if (networkInfo != null && networkInfo.isAvailable()) {
            loadingLayout = (RelativeLayout) rootLayout
                    .findViewById(R.id.login_web_view_loading_container);
            rootLayout.findViewById(R.id.show_prs_gb);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            tabsLayout = (RenrenBaseTabsLayout) rootLayout
                    .findViewById(R.id.desktop_layout_bottom_tabsLayout);
            tabsLayout.setVisibility(View.GONE);
            // A running cookie task is not restarted when the view is rebuilt; a new one is made
            // only if none exists or the last one finished.
            if (cookieTask == null
                    || cookieTask.getStatus() == AsyncTask.Status.FINISHED) {
                cookieTask = new AdvertisementWebViewFragment$BuildCookieTask(this);
                cookieTask.execute();
            }
        }

        return rootLayout;
    }

    private AdvertisementWebViewFragment$BuildCookieTask cookieTask;

    @Override
    protected final void readArguments() {
        // The inherited url is set to null; the page shown comes from advertisementUrl, read in
        // onCreate.
        this.url = null;
    }
}
