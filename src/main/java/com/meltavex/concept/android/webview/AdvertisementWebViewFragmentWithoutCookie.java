/*
 * Fragment that shows the advertisement URL passed in its arguments inside the base fragment's
 * WebView, with a custom client that handles apk downloads. When the content view is built and a
 * network is available, the WebView and tabs are hidden behind a progress layout. A
 * BuildCookiceTask then runs, which chains to StartLoadAdvertisementTask and finally
 * showAdvertisement, which loads the URL and swaps the views back. The download fields are shared
 * package state read and written by the client and by installIfDownloaded. An empty ticket leads
 * instead to the session-failure path, which empties the activity stack and opens the desktop.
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

import java.io.File;
import java.util.regex.Pattern;

public class AdvertisementWebViewFragmentWithoutCookie extends BaseWebViewFragment {

    RelativeLayout progressLayout;
    RenrenBaseTabsLayout tabsLayout;
    String pageTitle;
    String advertisementUrl;
    /**
     * Guarded by startBuildCookieTask so at most one unfinished task exists at a time.
     */
    private AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask cookieTask;
    
    String downloadUrl;
    String apkFileName3;
    String downloadDir3;
    DownloadManager downloadManager3;
    /**
     * -1 means nothing has been enqueued; the client's onReceivedError acts only when this is
     * above 0.
     */
    long downloadId3 = -1;
    private String savedText;
    private TextView placeholderText;
    private String pendingUrl;
    
    // matches urls that carry "#optype=2"
    static final Pattern urlOptypePattern = Pattern
            .compile("[^/]*(?=#optype\\=2)");

    // shows the session failure toast, cleans the activity stack and starts the Desktop
    static void notifySessionFailure(AdvertisementWebViewFragmentWithoutCookie fragment) {
        Methods.showToastOptional( RenrenApplication.getApplication().getResources().getString(R.string.wap_session_failure),
                false, true);
        // The size is captured first, so the loop pops exactly the activities present at the start
        // and leaves the stack empty. Activities of the fragment's own class are popped but not
        // finished here.
        int size = Variables.activityStack.size();
        for (int i = 0; i < size; ++i) {
            Activity stackedActivity = (Activity) Variables.activityStack.pop();
            if (stackedActivity.getClass() != fragment.activity.getClass()) {
                stackedActivity.finish();
            }
        }
        // The fragment's own activity is finished by the posted runnable after it starts the
        // desktop.
        fragment.runOnUiThread2(new AdvertisementWebViewFragmentWithoutCookie$1(fragment));
    }

    // stops the current load and shows the advertisement page
    static void showAdvertisement(AdvertisementWebViewFragmentWithoutCookie fragment) {
        // progressLayout and tabsLayout are looked up only when a network was available, and this
        // method is reached only through the cookie task started in that same branch.
        if (fragment.webView != null) {
            // Each WebView call is wrapped separately, so a failure in one does not stop the
            // visibility changes that follow.
            try {
                fragment.webView.stopLoading();
            } catch (Exception e) {
            }
            fragment.progressLayout.setVisibility(View.GONE);
            try {
                fragment.webView.loadUrl(fragment.advertisementUrl);
            } catch (Exception e) {
            }
            fragment.tabsLayout.setVisibility(View.VISIBLE);
            fragment.webView.setVisibility(View.VISIBLE);
            try {
                fragment.webView.requestFocusFromTouch();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Same steps as showAdvertisement, applied to this instance.
     */
    private void loadAdvertisement() {
        if (webView != null) {
            try {
                webView.stopLoading();
            } catch (Exception e) {
            }
            progressLayout.setVisibility(View.GONE);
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

    private void startBuildCookieTask() {
    	// A new task starts only when none exists or the last one has finished, so repeated calls
    	// while one is running do nothing.
    	if (cookieTask == null || cookieTask.getStatus() == AsyncTask.Status.FINISHED) {
			cookieTask = new AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask(this, (byte) 0);
			cookieTask.execute(new Void[0]);
		}
    }
    
    /**
     * Same steps as notifySessionFailure, using this instance's activity.
     */
    private void handleSessionFailure() {
        Methods.showToastOptional( RenrenApplication.getApplication().getResources().getString(R.string.wap_session_failure),
                false, true);
        // clean the activity stack and start the Desktop
        int size = Variables.activityStack.size();
        for (int i = 0; i < size; ++i) {
            Activity stackedActivity = (Activity) Variables.activityStack.pop();
            if (stackedActivity.getClass() != activity.getClass()) {
                stackedActivity.finish();
            }
        }
        runOnUiThread2(new AdvertisementWebViewFragmentWithoutCookie$1(this));
    }

    private static void doNothing() {
    }

    // Installs the downloaded apk if it is a valid archive; returns true when it
    // was installed or is already being downloaded
    final boolean installIfDownloaded() {
        // Returns false when the file is missing, or when it was present but invalid and has been
        // deleted; callers then enqueue a fresh download.
        boolean apkExist = false;
        String dst = downloadDir3 + "/" + apkFileName3;
        File file = new File(dst);
        if (file.exists()) {
            if (AppWebViewFragment.downloadingUrls != null && AppWebViewFragment.downloadingUrls.size() > 0) {
                String s = (String) AppWebViewFragment.downloadingUrls.get(0);
                if (s != null && s.indexOf(".apk") >= 0) {
                    String[] array = s.split("/");
                    String name = array[(array.length - 1)];
                    String tc = name.substring(0,
                            name.indexOf(".apk") >= 0 ? name.indexOf(".apk") + 4 : name.length());
                    if (apkFileName3.compareTo(tc) == 0) {
                        apkExist = true;
                        return apkExist;
                    }
                }
            }
            // An archive that fails the package check is deleted so the next attempt downloads it
            // again.
            if (!Methods.isValidPackageArchive(activity,
                    dst)) {
                file.delete();
            } else {
                Intent install = new Intent();
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.setAction(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.parse("file://" + dst),
                        "application/vnd.android.package-archive");
                startActivity2(install);

                // Clearing the name stops the client's onReceivedError, which requires a non-null
                // name, from deleting the file once it has been handed to the installer.
                apkFileName3 = null;
                apkExist = true;
            }
        }
        return apkExist;
    }

    @Override
    public final void buildState() {
        super.buildState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments advertisementUrl stays null.
        if (arguments != null) {
        	advertisementUrl = arguments.getString("advertisement_url");
		}
    }

    @Override
    protected final View createContentView2(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.createContentView2(inflater, container, savedInstanceState);
        if (webView != null) {
            // The client is installed before anything loads, so every navigation passes through
            // its apk handling.
            webView.setWebViewClient(new AdvertisementWebViewFragmentWithoutCookie$AppWebViewClient(this));
            pageTitle = webView.getTitle();
        }
        // Both the client and installIfDownloaded use this manager to enqueue and remove
        // downloads.
        downloadManager3 = new DownloadManager(activity.getContentResolver(),
                "com.meltavex.concept.android");

        ConnectivityManager connectivityManager = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // Without an active network the layouts are not looked up and no cookie task starts, so
        // this path never loads the advertisement.
        if (networkInfo != null && networkInfo.isAvailable()) {
            progressLayout = (RelativeLayout) rootLayout.findViewById(R.id.progress_layout);
            rootLayout.findViewById(R.id.no_data_placeholder);
            // The progress layout shows while the WebView and tabs stay hidden until
            // showAdvertisement reverses this.
            progressLayout.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            tabsLayout = (RenrenBaseTabsLayout) rootLayout.findViewById(R.id.desktop_tabs_layout);
            tabsLayout.setVisibility(View.GONE);
            startBuildCookieTask();
        }
        return view;
    }

    @Override
    protected final void readArguments() {
    	// Copies advertisementUrl into pageUrl; the value is null unless onCreate has already read
    	// the arguments.
    	pageUrl = advertisementUrl;
    }
}
