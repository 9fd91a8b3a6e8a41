/*
 * Runs the fragment's page lifecycle. On each finished or started page it checks whether the login
 * succeeded, failed or hit a dead network, and moves the fragment's login state forward. URLs
 * containing ".apk" are turned into an install of an already downloaded file or a new download.
 * All working state is on the wrapped fragment: loginState, apkUrl, apkName, downloadDir and
 * downloadId, plus the static downloadingUrls list that every fragment instance shares.
 * prepareDownloadDir must succeed before apkName and downloadDir are joined into a file path, so
 * both apk paths call it first.
 */
package com.meltavex.concept.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.LoginStatusListener;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.providers.DownloadManager;

import java.io.File;
import java.util.regex.Matcher;

public class AppWebViewFragment$AppWebViewClient extends
BaseWebViewFragment$RenRenWebViewClient {


  
  /**
   * Fragment whose fields this client reads and writes; the same object is also handed to the
   * superclass constructor.
   */
  final AppWebViewFragment fragment;

  public AppWebViewFragment$AppWebViewClient(final AppWebViewFragment $fragment) {
    super($fragment);
    fragment = $fragment;
  }
  
  /**
   * When the finished URL is still the login page, the result depends on loginState and
   * connectivity. In state 1 with a network the login counts as failed. In state 2 with a network
   * the client drops to state 1 and retries with the credential URL. With no network, either state
   * shows the bundled offline page. Any other page only updates the title.
   */
  @Override
  public void onPageFinished(WebView view, String url) {  
    super.onPageFinished(view, url);
    // 登录状态: 1 新用户登录, 2 cookie登录; 仍停留在登录页
    if (fragment.loginState == 1
        && url.startsWith(AppWebViewFragment.loginUrl())) {
      // Still being on the login page after a credential login means the credentials were not
      // accepted, so an error toast is shown if the network is up.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) fragment.activity
          .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
        String prompt1 = RenrenApplication.getApplication().getResources().getString(R.string.wrong);
        Methods.showToastOptional(prompt1, false, true);
        fragment.loadingLayout.setVisibility(View.GONE);
        // Pops exactly the stack size read before the loop, so every entry is removed, but only
        // activities of a different class from the host are finished. For example, with three
        // entries of which one is the host's class, two are finished and the stack ends up empty.
        int i = 0;
        int stackSize = Variables.activityStack.size();
        while (i < stackSize) {
          Activity stackedActivity = (Activity) Variables.activityStack.pop();
          if (stackedActivity.getClass() != fragment.activity.getClass()) {
            stackedActivity.finish();
          }
          i++;
        }
      } else {
        // Without a network the loading overlay is hidden and the bundled offline page is shown in
        // the web view.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.tabsLayout.setVisibility(View.VISIBLE);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.webView.loadUrl("file:///android_asset/web/network.html");
      }
    } else if (fragment.loginState == 2
        && url.startsWith(AppWebViewFragment.loginUrl())) {
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) fragment.activity
          .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
        // A cookie login that lands back on the login page means the stored cookie no longer logs
        // in. Switching to state 1 makes getUrl return the credential login URL, which is loaded
        // next.
        fragment.loginState = 1;
        fragment.webView.loadUrl(fragment.getUrl());
      } else {
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.tabsLayout.setVisibility(View.VISIBLE);
        fragment.webView.setVisibility(View.VISIBLE);
        fragment.webView.loadUrl("file:///android_asset/web/network.html");
      }
    } else {
      //获取加载页面标题
      fragment.pageTitle = fragment.webView.getTitle();
      //设置标题
      fragment.setTitleText(fragment.pageTitle);
    }
  }
  
  /**
   * URLs containing ".apk" are not passed to the superclass. The apk is installed if it is already
   * downloaded and valid; otherwise a download is enqueued unless that URL is already in
   * downloadingUrls. All other URLs update the title and then defer to the superclass.
   */
  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
      //检测SDCard是否可用，可用则创建目录
      if (!prepareDownloadDir()) {
        // No mounted external storage; prepareDownloadDir has already shown a toast, so the page
        // start is dropped.
        return;
      }
      fragment.apkUrl = url;
      if (fragment.apkUrl.indexOf(".apk") >= 0) {
        // apkName is the last path segment cut just after ".apk", so anything after the extension
        // is dropped. For example, a/b/game.apk?v=2 gives game.apk. If ".apk" appears only in an
        // earlier segment, the index is -1 and the whole last segment is kept.
        String[] apkPaths = fragment.apkUrl.split("/");
        if (fragment.apkName != null || !"".equals(fragment.apkName)) {
          fragment.apkName = "";
        }
        fragment.apkName = apkPaths[apkPaths.length-1];
        int index = fragment.apkName.indexOf(".apk");
        if (index >= 0)
          fragment.apkName = fragment.apkName.substring(0, index+4);
      }
      //download apk package file 
      String filePath = fragment.downloadDir + "/" + fragment.apkName;
      File apkPackageFile = new File(filePath);
      // installIfDownloaded also returns true when the name matches the first in-flight download,
      // so that download is not started again. A missing or invalid file falls through to a new
      // download.
      if (apkPackageFile.exists() && fragment.installIfDownloaded()) {
        return;
      } else {
        // A download is enqueued only when this exact URL is not already listed; onReceivedError
        // removes the entry again when the load of that URL fails.
        if (AppWebViewFragment.downloadingUrls == null
            || AppWebViewFragment.downloadingUrls.size() <= 0
            || (!AppWebViewFragment.downloadingUrls.contains(fragment.apkUrl))) { 
          DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.apkUrl));
          request.setUri(Uri.parse(fragment.apkUrl));
          request.setAllowedNetworkTypes(3);
          request.setAllowedOverRoaming(true);
          request.setShowRunningNotification(true);
          request.setVisibleInDownloadsUi(true);

          request.setTitle("Downloading:" + fragment.apkName);
          // The sub-path uses the same Social/downloads folder name that prepareDownloadDir builds
          // for downloadDir.
          request.setDestinationSubPath("Social/downloads/" + fragment.apkName);
          // The id is kept so that onReceivedError can remove this download from the manager.
          fragment.downloadId = fragment.downloadManager.enqueue(request);
          if (AppWebViewFragment.downloadingUrls != null) {
            AppWebViewFragment.downloadingUrls.add(fragment.apkUrl);  
          }
        } else {
          return;
        }
      }
    } else {
      //获取加载页面标题
      fragment.pageTitle = fragment.webView.getTitle();
      //设置标题
      fragment.setTitleText(fragment.pageTitle);   
      super.onPageStarted(view, url, favicon);
    }
  } 
  
  /**
   * A negative errorCode on the current apkUrl, once a download has been enqueued and apkName is
   * still set, counts as a failed apk download. The partial file is deleted, a toast is shown, the
   * download is removed from the manager, and the URL is dropped from downloadingUrls so a later
   * tap can enqueue it again. The superclass handler runs in every case.
   */
  @Override
  public void onReceivedError(WebView view, int errorCode, String description,
      String failingUrl) {
    boolean hasError = errorCode < 0 && TextUtils.equals(failingUrl, fragment.apkUrl);
    // downloadId starts at -1, so this cleanup needs a prior enqueue; installIfDownloaded nulls
    // apkName after a successful install, which also skips it.
    if (hasError && fragment.apkName != null && fragment.downloadId > 0) {
      String filePath = fragment.downloadDir + "/" + fragment.apkName;
      File file = new File(filePath);
      if (file.exists()) {
        file.delete();
      }
      String prompt = fragment.activity.getResources().getString(R.string.download_failure);
      Methods.showToastOptional(prompt, false, true);
      fragment.downloadManager.remove(fragment.downloadId);
      if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0) {
        AppWebViewFragment.downloadingUrls.remove(fragment.apkUrl);
      }
    }
    super.onReceivedError(view, errorCode, description, failingUrl);
  }

  /**
   * Every branch returns true, so the web view never follows a URL by itself here; any load
   * happens through explicit loadUrl calls.
   */
  @Override
  public boolean shouldOverrideUrlLoading(final WebView webView,
      final String url) {
    // Same apk handling as onPageStarted, except that a URL already being downloaded simply skips
    // the enqueue and is still consumed.
    if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
      //检测SDCard是否可用，可用则创建目录
      if (!prepareDownloadDir()) {
        return true;
      }
      if (TextUtils.equals(fragment.apkUrl, url) || !url.equals(fragment.apkUrl)) {
        fragment.apkUrl = url;
        if (fragment.apkUrl.indexOf(".apk") >= 0) {
          String[] apkPaths = fragment.apkUrl.split("/");
          if (fragment.apkName != null || !"".equals(fragment.apkName)) {
            fragment.apkName = "";
          }
          fragment.apkName = apkPaths[apkPaths.length-1];
          int index = fragment.apkName.indexOf(".apk");
          if (index >= 0)
            fragment.apkName = fragment.apkName.substring(0, index+4);
        }
        //download apk package file 
        String filePath = fragment.downloadDir + "/" + fragment.apkName;
        File apkPackageFile = new File(filePath);
        if (apkPackageFile.exists() && fragment.installIfDownloaded()) {
          return true;
        } else {
          if (AppWebViewFragment.downloadingUrls == null
              || AppWebViewFragment.downloadingUrls.size() <= 0
              || (!AppWebViewFragment.downloadingUrls.contains(fragment.apkUrl))) { 
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fragment.apkUrl));
            request.setUri(Uri.parse(fragment.apkUrl));
            request.setAllowedNetworkTypes(3);
            request.setAllowedOverRoaming(true);
            request.setShowRunningNotification(true);
            request.setVisibleInDownloadsUi(true);

            request.setTitle("Downloading:" + fragment.apkName);
            request.setDestinationSubPath("Social/downloads/" + fragment.apkName);
            fragment.downloadId = fragment.downloadManager.enqueue(request);
            if (AppWebViewFragment.downloadingUrls != null) {
              AppWebViewFragment.downloadingUrls.add(fragment.apkUrl);  
            }
          }
        }
      }  
      return true;
    } else if (!TextUtils.isEmpty(url)
        && url.startsWith("http://mt.social.example/login")) {
      ServiceProvider.getLoginInfo(fragment.getActivity(),
          new LoginStatusListener() {
            @Override
            public void onLoginSucceeded() {
              fragment.reloadDownloadPage();
            }

            @Override
            public void onLoginFailed(final long userId,
                final String userName, final String info) {
            }

            @Override
            public void onLoginResponse() {
            }

          });
      return true;
    } else {
      //获取加载页面标题
      fragment.pageTitle = fragment.webView.getTitle();
      //设置标题
      fragment.setTitleText(fragment.pageTitle);
      // 登录状态: 1 新用户登录, 2 cookie登录, 3 已登录
      switch (fragment.loginState) {
        case 3: {
          break;
        }
        case 1: {
          // In state 1, the first navigation away from the login page means the credential login
          // worked. This mirrors the fragment's bindForwardButton: it saves the login URL's cookie
          // as oauth_cookie, moves to state 3, loads the app page and clears the first-login flag.
          if (!url.startsWith(AppWebViewFragment.loginUrl())) {
            fragment.webView.stopLoading();
            String oauthCookie = fragment.cookieManager.getCookie(fragment.getUrl());
            
            SharedPreferences.Editor editor = fragment.prefs.edit();
            editor.putString("oauth_cookie", oauthCookie);
            editor.commit();
            fragment.loginState = 3;
            
            fragment.loadingLayout.setVisibility(View.GONE);
            fragment.webView.loadUrl(fragment.bindBackButton()); 
            fragment.tabsLayout.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.VISIBLE);
            fragment.webView.requestFocusFromTouch();
            if (fragment.isNewAccountLogin) {
              editor = fragment.prefs.edit();
              editor.putBoolean("is_new_account_login", false);
              editor.commit();
            }

          }
          return true;
        }
        case 2: {
          // A cookie login that reaches any other URL counts as logged in; the overlay is hidden
          // and the URL goes on to the app-open check.
          fragment.loginState = 3;
          fragment.loadingLayout.setVisibility(View.GONE);
          fragment.webView.setVisibility(View.VISIBLE);
          fragment.tabsLayout.setVisibility(View.VISIBLE);
          fragment.webView.requestFocusFromTouch();
          break;
        }
        default: {
          return true;
        }
      }

      // APP_OPEN_PATTERN takes the run of non-slash characters just before "#optype=2". For
      // example, x/com.a.game#optype=2 yields com.a.game, which is launched as a package with
      // empty token, scope, id and expire.
      Matcher matcher = AppWebViewFragment.APP_OPEN_PATTERN.matcher(url);
      if (matcher.find()) {
        fragment.jsBridge.startApp(matcher.group(), "", "", "", "");
      } else {
        // The superclass result is ignored, since this method always returns true.
        super.shouldOverrideUrlLoading(webView, url);
      }
      return true;
    }
  }

  /**
   * 检测SDCard是否可用，可用则创建目录
   */
  private boolean prepareDownloadDir() {
    boolean prepared = false;
    // downloadDir becomes the external storage path plus Social/downloads and is only reassigned
    // when it differs. When storage is not mounted, downloadDir is left untouched and false is
    // returned after the toast.
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      File sdPath = Environment.getExternalStorageDirectory();
      if (fragment.downloadDir == null
          || (! fragment.downloadDir.equals(sdPath.getPath() + "/" + "Social" + "/" + "downloads"))) {
        fragment.downloadDir = sdPath.getPath() + "/" + "Social" + "/" + "downloads";
      }
      File downloadPath = new File(fragment.downloadDir);
      if (!downloadPath.exists()){
        downloadPath.mkdirs();
      }
      prepared = true;
    } else {
      Methods.showToastOptional(fragment.activity.getResources().getString(R.string.sdcard_unavilable_prompt)
          , false, true);
    }
    return prepared;
  }

}
