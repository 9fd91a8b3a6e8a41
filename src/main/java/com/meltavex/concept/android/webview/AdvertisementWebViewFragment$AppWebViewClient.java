/*
 * WebView client for the advertisement fragment that turns links containing ".apk" into downloads
 * instead of page loads. For such links, both onPageStarted and shouldOverrideUrlLoading derive a
 * file name from the URL and make sure the download directory on external storage exists. A file
 * that is already downloaded goes to installIfDownloaded; otherwise a request is enqueued with the
 * fragment's DownloadManager and the URL is recorded in the shared
 * AppWebViewFragment.downloadingUrls list. State lives in the fragment fields apkUrl, apkFileName,
 * downloadDir and downloadId, which onReceivedError reads to delete a partial file and cancel the
 * download. Other links update the title and go to the base client.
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
import com.meltavex.concept.renren_account_manager.Config;

import java.io.File;
import java.util.regex.Matcher;

public class AdvertisementWebViewFragment$AppWebViewClient extends BaseWebViewFragment$RenRenWebViewClient
{
    private AdvertisementWebViewFragment fragment;

    public AdvertisementWebViewFragment$AppWebViewClient(AdvertisementWebViewFragment fragment) {
        super(fragment);
        this.fragment = fragment;
    }

    // 检查更新下载文件的目录，确保能够正常为地址
    private boolean prepareDownloadDir()
    {
        // Returns false only when external storage is not mounted, after showing the no-SD-card
        // toast, and callers then skip the download. Otherwise downloadDir is reset to <storage
        // root>/Social/downloads whenever it differs, so a changed storage root is picked up. The
        // directory is created if absent, and a mkdirs failure is not reported.
        boolean rightArrives = true;
        // 如果不是正常的SD卡状态退出
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File fileSd = Environment.getExternalStorageDirectory();
            if (this.fragment.downloadDir == null
                    || !this.fragment.downloadDir.equals(fileSd.getPath()
                    + "/Social/downloads")) {
                this.fragment.downloadDir = fileSd.getPath()
                        + "/Social/downloads";
            }
            // fileSd is reused to point at the download directory itself, not the storage root.
            fileSd = new File(this.fragment.downloadDir);
            if (!fileSd.exists()) {
                fileSd.mkdirs();
            }
        }
        else
        {
            Methods.showToastOptional(this.fragment.activity.getResources()
                    .getString(R.string.nosdcard), false, true);
            rightArrives = false;
        }
        return rightArrives;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        // The title is refreshed after the page finishes, so the header matches the loaded page
        // rather than the title read when loading started.
        this.fragment.pageTitle = this.fragment.webView.getTitle();
        this.fragment.setTitleText(this.fragment.pageTitle);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        String message = "onPageStarted---" + url;
        Config.initialize();
        // Any URL containing ".apk" anywhere, including in a query string, is treated as a package
        // download, and super.onPageStarted is not called in that branch.
        if (!TextUtils.isEmpty(url) && url.contains(".apk"))
        {
            // When storage is missing, nothing is downloaded and the base client is not told the
            // page started.
            if (prepareDownloadDir())
            {
                this.fragment.apkUrl = url;
                if (this.fragment.apkUrl.indexOf(".apk") >= 0)
                {
                    String[] downNames = this.fragment.apkUrl
                            .split("/");
                    if (this.fragment.apkFileName != null
                            || !"".equals(this.fragment.apkFileName))
                        this.fragment.apkFileName = "";
                    this.fragment.apkFileName = downNames[downNames.length - 1];
                    int endPosition = this.fragment.apkFileName.indexOf(".apk");
                    if (endPosition >= 0)
                    this.fragment.apkFileName = this.fragment.apkFileName.substring(0,
                            endPosition + 4);
                }
                // This path matches the destination subpath set below only while downloadDir is
                // the Social/downloads folder under the external storage root.
                String isDownString = this.fragment.downloadDir + "/"
                        + this.fragment.apkFileName;
                File file = new File(isDownString);
                // installIfDownloaded returns true when the same file name is first in
                // downloadingUrls or when it opened the installer, and then no second download is
                // queued. A present file that fails the package check is deleted, and the download
                // goes ahead.
                if (file.exists() && this.fragment.installIfDownloaded()) {
                    return;
                }
                // A download is queued when the shared list is null, empty, or lacks this URL, so
                // a listed URL is not queued twice.
                if ((AppWebViewFragment.downloadingUrls == null || AppWebViewFragment.downloadingUrls.size() <= 0)
                        || !AppWebViewFragment.downloadingUrls.contains(this.fragment.apkUrl)) {
                    // 发现不支持的链接时会抛出异常
                    try {
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(this.fragment.apkUrl));
                        request.setUri(Uri.parse(this.fragment.apkUrl));
                        request.setAllowedNetworkTypes(3);
                        request.setAllowedOverRoaming(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setShowRunningNotification(true);
                        request.setTitle("Downloading:"
                                + this.fragment.apkFileName);
                        // The destination is relative to external storage, matching the path built
                        // from downloadDir above.
                        request.setDestinationSubPath("Social/downloads/" + this.fragment.apkFileName);
                        // The returned id is kept so onReceivedError can remove this download.
                        this.fragment.downloadId = this.fragment.downloadManager.enqueue(request);
                        // 将应用程序加入到列表中
                        if (AppWebViewFragment.downloadingUrls != null)
                            AppWebViewFragment.downloadingUrls.add(this.fragment.apkUrl);
                    } catch (IllegalArgumentException e) {
                        // On IllegalArgumentException the user gets a toast, and neither
                        // downloadId nor downloadingUrls is updated.
                        Methods.showToastOptional("\u6682\u4e0d\u652f\u6301\u6b64\u7c7b\u578b\u94fe\u63a5\u7684\u4e0b\u8f7d",
                                false, true);
                    }
                }
            }
        } else {
            // Non-package pages refresh the title before the base client handles the page start.
            this.fragment.pageTitle = this.fragment.webView.getTitle();
            this.fragment.setTitleText(this.fragment.pageTitle);
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // Cleanup runs only for negative codes, which are the WebViewClient ERROR_* constants, and
        // only while an apk name is set.
        if (errorCode < 0 && this.fragment.apkFileName != null)
        {
            // downloadId starts at -1, so this runs only after a request has been enqueued.
            if (this.fragment.downloadId > 0)
            {
                String isDownString = this.fragment.downloadDir + "/" + this.fragment.apkFileName;
                File file = new File(isDownString);
                if (file.exists())
                {
                    // The partial file is deleted, the network toast shown, the download removed
                    // and the URL dropped from the shared list, so a later visit can queue it
                    // again.
                    file.delete();
                }
                Methods.showToastOptional(this.fragment.activity.getResources().getString
                        (R.string.badNetworkApk), false, true);
                this.fragment.downloadManager.remove(this.fragment.downloadId);
                if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0)
                    AppWebViewFragment.downloadingUrls.remove(this.fragment.apkUrl);
            }
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书无效时不继续加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String message = "shouldOverrideUrlLoading---" + url;
        Config.initialize();
        // Package links are handled as in onPageStarted, but every path of this method returns
        // true, so the WebView never loads a URL on its own; pages load through the base client or
        // an explicit loadUrl.
        if (!TextUtils.isEmpty(url) && url.contains(".apk"))
        {
            if (prepareDownloadDir() && (this.fragment.apkUrl == url
                    || !url.equals(this.fragment.apkUrl)))
            {
                this.fragment.apkUrl = url;
                if (this.fragment.apkUrl.indexOf(".apk") >= 0)
                {
                    String[] downNames = this.fragment.apkUrl.split("/");
                    if (this.fragment.apkFileName != null || !"".equals(this.fragment.apkFileName))
                        this.fragment.apkFileName = "";
                    this.fragment.apkFileName = downNames[downNames.length - 1];
                    int endPosition = this.fragment.apkFileName.indexOf(".apk");
                    if (endPosition >= 0)
                    this.fragment.apkFileName = this.fragment.apkFileName.substring(0,
                            endPosition + 4);
                }
                String isDownString = this.fragment.downloadDir + "/" + this.fragment.apkFileName;
                File file = new File(isDownString);
                if (file.exists() && this.fragment.installIfDownloaded())
                {
                    // Returning true keeps the WebView on the current page while the installer
                    // opens.
                    return true;
                }
                if (AppWebViewFragment.downloadingUrls == null || AppWebViewFragment.downloadingUrls.size() <= 0
                        || !AppWebViewFragment.downloadingUrls.contains(this.fragment.apkUrl))
                {
                    // 发现不支持的链接时会抛出异常
                    try
                    {
                        DownloadManager.Request request = new DownloadManager.Request(
                                Uri.parse(this.fragment.apkUrl));
                        request.setUri(Uri.parse(this.fragment.apkUrl));
                        request.setAllowedNetworkTypes(3);
                        request.setAllowedOverRoaming(true);
                        request.setVisibleInDownloadsUi(true);
                        request.setShowRunningNotification(true);
                        request.setTitle("Downloading:" + this.fragment.apkFileName);
                        request.setDestinationSubPath("Social/downloads/"
                                + this.fragment.apkFileName);
                        this.fragment.downloadId = this.fragment.downloadManager.enqueue(request);
                        // 将应用程序加入到列表中
                        if (AppWebViewFragment.downloadingUrls != null)
                            AppWebViewFragment.downloadingUrls.add(this.fragment.apkUrl);
                    }
                    catch (IllegalArgumentException e)
                    {
                        Methods.showToastOptional("\u6682\u4e0d\u652f\u6301\u6b64\u7c7b\u578b\u94fe\u63a5\u7684\u4e0b\u8f7d",
                                false, true);
                    }
                }
            }
        }
        else if (!TextUtils.isEmpty(url) && url.startsWith("http://mt.social.example/login"))
        {
            // The login URL is loaded directly into the fragment's WebView, skipping the base
            // client's override handling.
            this.fragment.webView.loadUrl(url);
        }
        else
        {
            this.fragment.pageTitle = this.fragment.webView.getTitle();
            this.fragment.setTitleText(this.fragment.pageTitle);
            Matcher matcher = AdvertisementWebViewFragment.optypePattern.matcher(url);
            if (!matcher.find()) {
                // The base client's return value is ignored; this method returns true regardless.
                super.shouldOverrideUrlLoading(view, url);
            }
        }
        return true;
    }
}
