/*
 * Intercepts navigation for the advertisement fragment and turns any URL containing ".apk" into a
 * download through the app's DownloadManager. A download is skipped when the file already sits in
 * the download directory and installIfDownloaded accepts it, or when the URL is already in the
 * shared AppWebViewFragment.downloadingUrls list. shouldOverrideUrlLoading and onPageStarted run
 * the same download steps, writing downloadUrl, apkFileName3, downloadDir3 and downloadId3 on the
 * fragment. onReceivedError later reads those fields to cancel and delete a failed download. Other
 * pages refresh the fragment's title from the WebView, and SSL errors cancel the load.
 */
package com.meltavex.concept.android.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.providers.DownloadManager;

import java.io.File;

public class AdvertisementWebViewFragmentWithoutCookie$AppWebViewClient extends BaseWebViewFragment$RenRenWebViewClient {
    private AdvertisementWebViewFragmentWithoutCookie fragment4;

    public AdvertisementWebViewFragmentWithoutCookie$AppWebViewClient(AdvertisementWebViewFragmentWithoutCookie fragment) {
        super(fragment);
        fragment4 = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // ".apk" anywhere in the URL, query string included, sends it down the download path
        // instead of loading it.
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            // When external storage is not mounted, prepareDownloadDir shows a toast and nothing
            // is downloaded, but true is still returned so the WebView does not load the URL
            // either.
            if (prepareDownloadDir()) {
                fragment4.downloadUrl = url;
                if (fragment4.downloadUrl.indexOf(".apk") >= 0) {
                    String[] array = fragment4.downloadUrl.split("/");
                    if (fragment4.apkFileName3 != null
                            || !"".equals(fragment4.apkFileName3)) {
                        fragment4.apkFileName3 = "";
                    }
                    fragment4.apkFileName3 = array[(array.length - 1)];
                    int index = fragment4.apkFileName3.indexOf(".apk");
                    fragment4.apkFileName3 = fragment4.apkFileName3.substring(0,
                            index >= 0 ? index + 4 : fragment4.apkFileName3.length());
                }
                /*
                 * 首先判断是否存在正在下载的 和 已经下载下来的 ，二者有一个存在，则不再重新下载，直接进入安装
                 */
                if (!new File(fragment4.downloadDir3 + "/" + fragment4.apkFileName3).exists()
                        || !fragment4.installIfDownloaded()) {
                    // Reached when the file is absent, or when installIfDownloaded returned false
                    // because the archive was invalid and deleted. A URL already listed in
                    // downloadingUrls is not queued a second time.
                    if (AppWebViewFragment.downloadingUrls != null
                            && AppWebViewFragment.downloadingUrls.size() > 0) {
                        if (AppWebViewFragment.downloadingUrls.contains(fragment4.downloadUrl)) {
                            return true;
                        }
                    }
                    // An IllegalArgumentException while building or enqueuing the request does not
                    // propagate; it shows a toast saying this kind of link cannot be downloaded.
                    try {
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(fragment4.downloadUrl));
                        request.setUri(Uri.parse(fragment4.downloadUrl));
                        request.setAllowedNetworkTypes(3);
                        request.setAllowedOverRoaming(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setAllowedOverMetered(true);
                        request.setTitle((CharSequence) ("Downloading:" + fragment4.apkFileName3));
                        // The sub path mirrors the "ExampleApp/downloads" path that
                        // prepareDownloadDir builds, and the existence check above looks for the
                        // file name there.
                        request.setDestinationSubPath("ExampleApp/downloads"
                                + "/" + fragment4.apkFileName3);

                        // The id is kept so onReceivedError, which acts only while downloadId3 is
                        // above 0, can remove this download.
                        fragment4.downloadId3 = fragment4.downloadManager3.enqueue(request);
                        if (AppWebViewFragment.downloadingUrls != null) {
                            // Recording the URL makes later taps on the same link return early
                            // instead of enqueuing again.
                            AppWebViewFragment.downloadingUrls.add(fragment4.downloadUrl);
                        }
                    } catch (IllegalArgumentException e) {
                        Methods.showToastOptional("暂不支持此类型链接的下载", false, true);
                    }

                }
            }
        } else if (!TextUtils.isEmpty(url)
                && url.startsWith("http://mt.social.example/login")) {
            // The login URL is loaded straight into the fragment's WebView, bypassing the base
            // client's handling.
            fragment4.webView.loadUrl(url);
        } else {
            // The title read here is the current page's, since the new URL has not loaded yet.
            fragment4.pageTitle = fragment4.webView.getTitle();
            fragment4.setTitleText(fragment4.pageTitle);
            // 不包含#optype=2才让WebView读取url
            if (!AdvertisementWebViewFragmentWithoutCookie.urlOptypePattern.matcher(url).find()) {
                super.shouldOverrideUrlLoading(view, url);
            }
        }
        // Returning true tells the WebView the URL was handled, so it never navigates on its own;
        // every load goes through loadUrl or the base client.
        return true;
    }


    // makes sure the download directory on external storage exists
    private boolean prepareDownloadDir() {
        // Returns false and shows the "no SD card" string when external storage is not mounted.
        // Otherwise it sets downloadDir3 and creates the directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = Environment.getExternalStorageDirectory();
            // After this, downloadDir3 always equals the external storage root plus
            // "/ExampleApp/downloads"; it is only reassigned when it differs.
            if (fragment4.downloadDir3 == null
                    || !fragment4.downloadDir3.equals(dir.getPath()
                            + "/ExampleApp/downloads")) {
                fragment4.downloadDir3 = dir.getPath() + "/ExampleApp/downloads";
            }
            File downloadDir = new File(fragment4.downloadDir3);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        } else {
            Methods.showToastOptional(fragment4.activity.getResources().getString(
                    R.string.sd_not_exist), false, true);
            return false;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment4.pageTitle = fragment4.webView.getTitle();
        fragment4.setTitleText(fragment4.pageTitle);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Same download steps as shouldOverrideUrlLoading, for page loads that reach the client
        // without passing through that method.
        if (!TextUtils.isEmpty(url) && url.contains(".apk")) {
            if (prepareDownloadDir()) {
                fragment4.downloadUrl = url;
                if (fragment4.downloadUrl.indexOf(".apk") >= 0) {
                    String[] array = fragment4.downloadUrl.split("/");
                    if (fragment4.apkFileName3 != null
                            || !"".equals(fragment4.apkFileName3)) {
                        fragment4.apkFileName3 = "";
                    }
                    fragment4.apkFileName3 = array[(array.length - 1)];
                    int index = fragment4.apkFileName3.indexOf(".apk");
                    fragment4.apkFileName3 = fragment4.apkFileName3.substring(0,
                            index >= 0 ? index + 4 : fragment4.apkFileName3.length());
                }
                /*
                 * 首先判断是否存在正在下载的 和 已经下载下来的 ，二者有一个存在，则不再重新下载，直接进入安装
                 */
                if (!new File(fragment4.downloadDir3 + "/" + fragment4.apkFileName3).exists()
                        || !fragment4.installIfDownloaded()) {
                    if (AppWebViewFragment.downloadingUrls != null
                            && AppWebViewFragment.downloadingUrls.size() > 0) {
                        if (AppWebViewFragment.downloadingUrls.contains(fragment4.downloadUrl)) {
                            // For an apk URL this returns without calling the base onPageStarted,
                            // and so does every other apk case in this branch.
                            return;
                        }
                    }
                    try {
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(fragment4.downloadUrl));
                        request.setUri(Uri.parse(fragment4.downloadUrl));
                        request.setAllowedNetworkTypes(3);
                        request.setAllowedOverRoaming(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setAllowedOverMetered(true);
                        request.setTitle((CharSequence) ("Downloading:" + fragment4.apkFileName3));
                        request.setDestinationSubPath("ExampleApp/downloads"
                                + "/" + fragment4.apkFileName3);

                        fragment4.downloadId3 = fragment4.downloadManager3.enqueue(request);
                        if (AppWebViewFragment.downloadingUrls != null) {
                            AppWebViewFragment.downloadingUrls.add(fragment4.downloadUrl);
                        }
                    } catch (IllegalArgumentException e) {
                        Methods.showToastOptional("暂不支持此类型链接的下载", false, true);
                    }

                }
            }
        } else {
            fragment4.pageTitle = fragment4.webView.getTitle();
            fragment4.setTitleText(fragment4.pageTitle);
            // Only non-apk pages reach the base client's onPageStarted, after the title has been
            // refreshed.
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        // WebViewClient error codes are negative, so any of them qualifies. Cleanup only runs once
        // a file name is known and a download was enqueued, since downloadId3 starts at -1.
        if (errorCode < 0
                && fragment4.apkFileName3 != null && fragment4.downloadId3 > 0) {
            // Deletes the partial file, removes the download and drops the URL from the shared
            // list so the same link can be downloaded again later.
            String dst = fragment4.downloadDir3 + "/" + fragment4.apkFileName3;
            File file = new File(dst);
            if (file.exists()) {
                file.delete();
            }
            Methods.showToastOptional(fragment4.activity.getResources().getString(
                    R.string.no_network), false, true);
            fragment4.downloadManager3.remove(fragment4.downloadId3);
            if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0) {
                AppWebViewFragment.downloadingUrls.remove(fragment4.downloadUrl);
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
            SslError error) {
        // Cancelling makes the WebView abandon any page whose certificate fails, instead of
        // continuing.
        handler.cancel();
    }
}
