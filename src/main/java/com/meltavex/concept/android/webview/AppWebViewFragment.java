/*
 * Hosts a web view that logs the user in through the web login page and then shows an app or
 * download page with session parameters attached. loginState starts at 1 (credential login) or 2
 * (cookie login) and moves to 3 (logged in). createContentView2 picks the start state from the
 * is_new_account_login preference and restores any saved oauth_cookie. The AppWebViewClient then
 * advances the state as pages load. getUrl builds the login URL for the current state, and
 * bindBackButton builds the target page URL that getUrl embeds or that is loaded after login.
 */
package com.meltavex.concept.android.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.ui.base.RenrenBaseTabsLayout;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.providers.DownloadManager;
import android.util.Base64;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 专门用来加载移动web端的页面, 例如OAuth登录流程和 第三方应用
 */
public class AppWebViewFragment extends BaseWebViewFragment {
  /** The web login page, on the API server's host. */
  static String loginUrl() {
    // Ends with "?" so getUrl can append its query directly.
    return ServiceProvider.apiBaseUrl + "/mlogin/auth/login?";
  }

  /**
   * The web view client compares loginState against the literal values 1, 2 and 3 rather than
   * these names.
   */
  private static final int STATE_NEW_ACCOUNT_LOGIN = 1;
  private static final int STATE_COOKIE_LOGIN = 2;
  private static final int STATE_LOGGED_IN = 3;
  
  // 当前登录状态
  int loginState;
  // 当前是否是新用户
  boolean isNewAccountLogin;
  
  SharedPreferences prefs;
  private String startUrl;
  private String downloadUrl;
  CookieManager cookieManager;
  
  private TextView titleView;
  // webview的title
  String pageTitle;
  
  private Handler handler = new Handler();
  
  RenrenBaseTabsLayout tabsLayout;
  RelativeLayout loadingLayout; 
  
  String downloadDir;
  
  String apkUrl;
  
  String apkName;
  
  /**
   * Stays -1 until a download is enqueued; onReceivedError only cleans up when it is positive.
   */
  long downloadId = -1;
  
  DownloadManager downloadManager;
  
  //用于存放正在下载的url
  public static List downloadingUrls = new ArrayList();
  
  private static int retryCount = 0;

  /**
   * Created with the fragment; createContentView2 registers it as the "android" JavaScript
   * interface, and the client uses it to launch apps.
   */
  AppWebViewFragment$JSObject jsBridge = new AppWebViewFragment$JSObject(this);

  private String updateNavButtons() {
    return startUrl;
  }

  /**
   * 登录完成: 保存cookie并加载应用页面
   */
  private void bindForwardButton() {
    webView.stopLoading();
    // The cookie read is the one held for getUrl(), the login URL of the current state. It is
    // saved as oauth_cookie so that the next createContentView2 can restore it.
    String oauthCookie =
        cookieManager.getCookie(getUrl());
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("oauth_cookie", oauthCookie);
    editor.commit();   
    loginState = STATE_LOGGED_IN;
    loadingLayout.setVisibility(View.GONE);
    webView.loadUrl(bindBackButton()); 

    tabsLayout.setVisibility(View.VISIBLE);
    webView.setVisibility(View.VISIBLE);
    webView.requestFocusFromTouch();
    // Clearing the flag makes the next createContentView2 start in cookie-login state.
    if (isNewAccountLogin) {
      editor = prefs.edit();
      editor.putBoolean("is_new_account_login", false);
      editor.commit();
    }
  }

  /**
   * 拼接带有客户端信息和会话的应用页面url
   */
  final String bindBackButton() {
    // Picks downloadUrl, then startUrl, then the default access page; null and empty both count as
    // absent. The parameters are joined with "&" when the URL already has a query and with "?"
    // otherwise, so .../app?x=1 becomes .../app?x=1&client_info=...&sid=...&appid=N. clientAppId
    // goes through %d and so must be an integral value.
    final String clientInfo = ServiceProvider.getDeviceInfo();
    if (downloadUrl != null && !"".equals(downloadUrl)) {
      if (downloadUrl.contains("?")) {
        return downloadUrl + String.format("&client_info=%s&sid=%s&appid=%d",
            clientInfo, ServiceProvider.sessionKey, Variables.clientAppId);
      } else {
        return downloadUrl + String.format("?client_info=%s&sid=%s&appid=%d",
            clientInfo, ServiceProvider.sessionKey, Variables.clientAppId);
      }
   
    } else if (startUrl != null && !"".equals(startUrl)) {
      if (startUrl.contains("?")) {
        return startUrl + String.format("&client_info=%s&sid=%s&appid=%d",
            clientInfo, ServiceProvider.sessionKey, Variables.clientAppId);
      } else {
        return startUrl + String.format("?client_info=%s&sid=%s&appid=%d",
            clientInfo, ServiceProvider.sessionKey, Variables.clientAppId);
      }
        
    } else {
      // The app centre page is on the API server's host.
      final String def = ServiceProvider.apiBaseUrl
          + "/access?sid=%s&os=2&appid=%d&access_version=1&os_version=%s";
      return String.format(def, ServiceProvider.sessionKey, Variables.clientAppId,
              android.os.Build.VERSION.RELEASE);
    }
  }

  private String bindRefreshButton() {
    return downloadUrl;
  }

  final String getUrl() {
    if (loginState == STATE_NEW_ACCOUNT_LOGIN) {
      // The account and password are passed through Uri.encode before being placed in the query.
      return String.format(loginUrl()
              + "email=%s&password=%s&password_type=md5",
              Uri.encode(Variables.account), Uri.encode(Variables.password));
    } else {
      // The target URL travels Base64-encoded with line breaks stripped, "=" turned into "," and
      // "+" into ".". For example, padding "ab==" becomes "ab,,". That alphabet never produces
      // "%", so the encoded text adds no format specifiers.
      return String.format(loginUrl()
        + "from=."
        + Base64
            .encodeToString(bindBackButton().getBytes(), Base64.DEFAULT).replace("\n", "")
            .replace("\r", "").replace("=", ",").replace("+",
                "."));
    }
    
  }

  /**
   * 已下载的apk若有效则启动安装, 正在下载或已安装时返回true
   */
  final boolean installIfDownloaded() {
    String filePath = downloadDir + "/" + apkName;
    File apkFile = new File(filePath);
    boolean installed;
    if (!apkFile.exists()) {
      installed = false;
    } else {
      // Returns true without installing when apkName equals the file name of the first
      // downloadingUrls entry, derived the same way the client derives apkName, because that file
      // is taken to be still downloading. Only the first entry is compared.
      if (downloadingUrls != null && downloadingUrls.size() > 0) {
        String firstUrl = (String) downloadingUrls.get(0);
        if (firstUrl != null && firstUrl.indexOf(".apk") >= 0) {
          String[] urlParts = firstUrl.split("/");
          String lastPart = urlParts[urlParts.length - 1];
          int end = lastPart.indexOf(".apk");
          String firstApkName = end >= 0 ? lastPart.substring(0, end + 4) : lastPart;
          if (apkName.compareTo(firstApkName) == 0) {
            return true;
          }
        }
      }
      // An invalid archive is deleted and false is returned, so the caller enqueues a fresh
      // download.
      if (!Methods.isValidPackageArchive(activity, filePath)) {
        apkFile.delete();
        installed = false;
      } else {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath),
            "application/vnd.android.package-archive");
        startActivity2(intent);
        // Clearing apkName after the installer starts makes onReceivedError skip its cleanup for
        // this URL.
        apkName = null;
        installed = true;
      }
    }
    return installed;
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a bundle, start_url and download_url stay null and bindBackButton falls back to the
    // default access page.
    final Bundle bundle = arguments;
    if (bundle != null) {
      startUrl = bundle.getString("start_url");
      downloadUrl = bundle.getString("download_url");      
    }
    cookieManager = CookieManager.getInstance();
  }

  @Override
  protected final View createContentView2(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {
    
    // Preferences and loginState must be set before getUrl is called below, because the state
    // decides which login URL it builds. A missing is_new_account_login counts as a first login.
    prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    isNewAccountLogin = prefs.getBoolean("is_new_account_login", true);
    final String oauthCookie = prefs.getString("oauth_cookie", "");
    if (isNewAccountLogin) {
      loginState = STATE_NEW_ACCOUNT_LOGIN;
    } else {
      loginState = STATE_COOKIE_LOGIN;
    }
    if (!"".equals(oauthCookie)) {
      // The saved cookie is set for the login URL of the current state and then synced into the
      // web view's cookie store.
      CookieSyncManager.createInstance(activity);
      cookieManager.setCookie(getUrl(), oauthCookie);
      CookieSyncManager.getInstance().sync();
    }   
    // The rootLayout lookups below rely on the view that the superclass call builds.
    final View ret = super.createContentView2(inflater, container,
        savedInstanceState);
    loadingLayout = (RelativeLayout) rootLayout.findViewById(R.id.loading_layout_ll);
    rootLayout.findViewById(R.id.title);

    tabsLayout = (RenrenBaseTabsLayout) rootLayout.findViewById(R.id.home_middle_rg);
    // The loading overlay stays up and the page stays hidden until the client settles the login
    // outcome.
    loadingLayout.setVisibility(View.VISIBLE);
    tabsLayout.setVisibility(View.GONE);
    if (webView != null) {
      webView.setVisibility(View.GONE);
      webView.addJavascriptInterface(jsBridge, "android");
      webView.setWebViewClient(new AppWebViewFragment$AppWebViewClient(this));
      pageTitle =  webView.getTitle();
    }
    downloadManager = new DownloadManager(activity.getContentResolver(), "com.meltavex.concept.android");
    //判断网络是否可用
    ConnectivityManager connectManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetworkInfo = connectManager.getActiveNetworkInfo();
    //网络没打开或者不可用提示用户连接网络
    if(activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
      loadingLayout.setVisibility(View.GONE);
      tabsLayout.setVisibility(View.VISIBLE);
      webView.setVisibility(View.VISIBLE);
      webView.loadUrl("file:///android_asset/web/network.html");
     }
    return ret;
  }

  @Override
  protected final void readArguments() {
    // Sets the inherited url to the login URL built for the current loginState.
    url = getUrl();
  }

  public final void reloadDownloadPage() {
    // Rebuilds the target URL so the current sessionKey is included; the client calls this after a
    // successful login callback.
    webView.loadUrl(bindBackButton());
 
  }

  
  /**
   * The lookahead means the match excludes the "#optype=2" marker itself.
   */
  static final Pattern APP_OPEN_PATTERN =
      Pattern.compile("[^/]*(?=#optype\\=2)");

}
