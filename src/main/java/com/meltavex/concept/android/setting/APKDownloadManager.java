/*
 * Process-wide manager that starts APK downloads from URLs, keeps the list of download tasks, and
 * collects codes from installed add-on packages. startDownload checks the URL for three marker
 * words. If one is found, it parses a name, version, preview, task id and package name out of the
 * query string into a SkinFeature, wraps that in a DownloadTask and queues it on a single-thread
 * executor. If none is found, it opens the URL's path in an external viewer. The task list is
 * shared with the list adapter, which copies it, and each task reports back through its own
 * handler.
 */
package com.meltavex.concept.android.setting;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.webview.SkinFeature;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.meltavex.concept.android.R;

public class APKDownloadManager {
    /**
     * Set only in the constructor, and only when external storage is mounted; tasks build their
     * file paths from it.
     */
    static String downloadDir = null;
    protected static String logTag = "APKDownload";
    private static APKDownloadManager instance = null;
    private static String downloadSubdir = "/Renren/downloads";
    private ExecutorService executor = null;
    /**
     * Holds every enqueued task, including finished, failed and cancelled ones, until a new task
     * for the same skin id replaces it.
     */
    private List tasks = new ArrayList();
    /**
     * Taken from the application object when the singleton is first made, so the startActivity
     * calls here need NEW_TASK.
     */
    private Context context = RenrenApplication.getApplication();

    private APKDownloadManager() {
        this.executor = Executors.newSingleThreadExecutor();
        if (Environment.getExternalStorageState().equals("mounted")) {
            downloadDir = Environment.getExternalStorageDirectory().getPath() + downloadSubdir + "/";
        }
    }

    /**
     * Lazy singleton with no locking; the first caller creates the executor and resolves the
     * download directory.
     */
    public static APKDownloadManager getInstance() {
        if (instance == null) {
            instance = new APKDownloadManager();
        }
        return instance;
    }

    /**
     * Scans the list for tasks with the same skin id. A match in state 1 makes the method reject
     * the new task and return false, and any other match is removed from the list. Removals made
     * before a rejecting match still stand. On acceptance, the task is appended and handed to the
     * executor, where it waits behind earlier tasks.
     */
    private boolean enqueueTask(APKDownloadManager$DownloadTask task) {
        boolean ret = true;
        Iterator it = this.tasks.iterator();
        while (it.hasNext()) {
            APKDownloadManager$DownloadTask task2 = (APKDownloadManager$DownloadTask) it.next();
            if (task2.feature.getSkinId().equals(task.feature.getSkinId())) {
                if (task2.state == 1) {
                    Log.i(logTag, "Duplicate Task");
                    ret = false;
                } else {
                    it.remove();
                }
            }
        }
        if (ret) {
            this.tasks.add(task);
            this.executor.execute(task);
        }
        return ret;
    }

    /**
     * Returns null, after printing the stack trace, if no package by that name is installed.
     */
    private static Context createThemeContext(String packageName) {
        Context context = null;
        try {
            Application application = RenrenApplication.getApplication();
            RenrenApplication.getApplication();
            context = application.createPackageContext(packageName, 2);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Inside the other package, looks up the string resource whose entry name matches this app's
     * market_code resource and returns its value. getIdentifier returns 0 when the name is absent,
     * and the resulting lookup failure is swallowed, so a missing package or missing resource
     * yields an empty string.
     */
    private static String loadStringFromPackage(String packageName) {
        String str = "";
        Context context = createThemeContext(packageName);
        if (context != null) {
            int resId = context.getResources().getIdentifier(RenrenApplication.getApplication().getResources().getResourceEntryName(R.string.market_code), "string", packageName);
            try {
                str = context.getResources().getString(resId);
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * Splits off the query string and takes the last path segment up to and including ".apk" as
     * the skin id; for example, path /dl/blue.apk gives blue.apk. The query is split on "&": the
     * package name is parameter 1 from its 8th character, the task id parameter 2 from its 4th,
     * the name parameter 3 from its 6th, the version parameter 5 from its 8th and the preview
     * parameter 6 from its 10th, with parameter 4 ignored. It throws if there is no query string
     * or there are fewer than six parameters.
     */
    private static APKDownloadManager$DownloadTask buildTaskFromUrl(String originUrl) {
        Log.i(logTag, "Add task origin URL" + originUrl);
        String[] temp = originUrl.split("\\?");
        String downloadUrl = temp[0];
        String[] urlSegs = downloadUrl.split("/");
        String apkFileName = urlSegs[urlSegs.length - 1];
        apkFileName = apkFileName.substring(0, apkFileName.indexOf(".apk") + 4);
        Log.i(logTag, "APK FileName= " + apkFileName);
        String expendInfo = temp[1];
        Log.i(logTag, "Expend info URL" + expendInfo);
        Log.i(logTag, "Download url URL" + downloadUrl);
        String[] expandParams = expendInfo.split("&");
        String taskId = expandParams[1].substring(3, expandParams[1].length());
        Log.i(logTag, "taskId" + taskId);
        SkinFeature feature = new SkinFeature();
        feature.setSkinId(apkFileName);
        feature.setVersion(URLDecoder.decode(expandParams[4].substring(7, expandParams[4].length())));
        feature.setPreviewUrl(URLDecoder.decode(expandParams[5].substring(9, expandParams[5].length())));
        feature.setTaskId(expandParams[1].substring(3, expandParams[1].length()));
        feature.setSkinName(URLDecoder.decode(expandParams[2].substring(5, expandParams[2].length())));
        feature.setPackageName(expandParams[0].substring(7, expandParams[0].length()));
        // The full origin URL, query included, becomes the author field, which the task
        // constructor uses as the download URL.
        feature.setAuthor(originUrl);
        Log.i(logTag, "Expend Info" + feature.getVersion());
        Log.i(logTag, "Expend Info" + feature.getTaskId());
        Log.i(logTag, "Expend Info" + feature.getSkinName());
        Log.i(logTag, "Expend Info" + feature.getPreviewUrl());
        Log.i(logTag, "Expend Info" + feature.getPackageName());
        Log.i(logTag, "Expend Info" + feature.getAuthor());
        return new APKDownloadManager$DownloadTask(feature);
    }

    /**
     * Opens the part of the URL before the query string in whichever activity handles VIEW for
     * that URI; the file name is computed only for the log, and Math.min keeps the substring in
     * range when ".apk" is absent.
     */
    private void openInBrowser(String originUrl) {
        Log.i(logTag, "Add task origin URL for APK normal Task" + originUrl);
        String downloadUrl = originUrl.split("\\?")[0];
        String[] urlSegs = downloadUrl.split("/");
        String apkFileName = urlSegs[urlSegs.length - 1];
        apkFileName = apkFileName.substring(0, Math.min(apkFileName.indexOf(".apk") + 4, apkFileName.length()));
        Log.i(logTag, "APK FileName= " + apkFileName);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(downloadUrl));
        this.context.startActivity(intent);
    }

    /**
     * Case-sensitive substring match anywhere in the URL, host and path included.
     */
    private static boolean isApkUrl(String url) {
        return url.contains("picUrl") || url.contains("bigURL") || url.contains("intrudct");
    }

    /**
     * Return codes are 1 when queued, 0 when rejected because a task for the same skin is running,
     * 4 when parsing or setup fails, and 3 when the URL is handed to an external viewer. The
     * marked branch parses the URL the same way as buildTaskFromUrl.
     */
    public final int startDownload(String originUrl) {
        int ret = 1;

        boolean isApkUrl = originUrl.contains("picUrl") || originUrl.contains("bigURL") || originUrl.contains("intrudct");
        if (isApkUrl) {
            try {
                Log.i(logTag, "Add task origin URL" + originUrl);
                String[] temp = originUrl.split("\\?");
                String downloadUrl = temp[0];
                String[] urlSegs = downloadUrl.split("/");
                String apkFileName = urlSegs[urlSegs.length - 1];
                // If the segment lacks ".apk", indexOf gives -1 and the name becomes the segment's
                // first three characters, or the call throws when the segment is shorter than
                // three characters; that failure is caught below and returns 4.
                apkFileName = apkFileName.substring(0, apkFileName.indexOf(".apk") + 4);
                Log.i(logTag, "APK FileName= " + apkFileName);
                String expendInfo = temp[1];
                Log.i(logTag, "Expend info URL" + expendInfo);
                Log.i(logTag, "Download url URL" + downloadUrl);
                String[] expandParams = expendInfo.split("&");
                String taskId = expandParams[1].substring(3, expandParams[1].length());
                Log.i(logTag, "taskId" + taskId);
                SkinFeature feature = new SkinFeature();
                feature.setSkinId(apkFileName);
                feature.setVersion(URLDecoder.decode(expandParams[4].substring(7, expandParams[4].length())));
                feature.setPreviewUrl(URLDecoder.decode(expandParams[5].substring(9, expandParams[5].length())));
                feature.setTaskId(expandParams[1].substring(3, expandParams[1].length()));
                feature.setSkinName(URLDecoder.decode(expandParams[2].substring(5, expandParams[2].length())));
                feature.setPackageName(expandParams[0].substring(7, expandParams[0].length()));
                feature.setAuthor(originUrl);
                Log.i(logTag, "Expend Info" + feature.getVersion());
                Log.i(logTag, "Expend Info" + feature.getTaskId());
                Log.i(logTag, "Expend Info" + feature.getSkinName());
                Log.i(logTag, "Expend Info" + feature.getPreviewUrl());
                Log.i(logTag, "Expend Info" + feature.getPackageName());
                Log.i(logTag, "Expend Info" + feature.getAuthor());
                APKDownloadManager$DownloadTask task = new APKDownloadManager$DownloadTask(feature);
                // The result of enqueueTask decides between 1 and 0.
                if ((task != null ? enqueueTask(task) : false)) {
                    return 1;
                }
                return 0;

            } catch (Exception e) {
                Log.i(logTag, "String build failed");
                e.printStackTrace();
                return 4;
            } catch (Throwable t) {
                return 4;
            }
        }

        // Unmarked URLs never create a task; they return 3 after starting the viewer, and
        // startActivity throws if no app handles the URI.
        Log.i(logTag, "Add task origin URL for APK normal Task" + originUrl);
        String downloadUrl = originUrl.split("\\?")[0];
        String[] urlSegs = downloadUrl.split("/");
        String apkFileName = urlSegs[urlSegs.length - 1];
        apkFileName = apkFileName.substring(0, Math.min(apkFileName.indexOf(".apk") + 4, apkFileName.length()));
        Log.i(logTag, "APK FileName= " + apkFileName);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(downloadUrl));
        this.context.startActivity(intent);
        return 3;
    }

    /**
     * Returns the live list itself, so callers see, and can change, the manager's tasks.
     */
    public final List getTasks() {
        return this.tasks;
    }

    /**
     * Checks every installed package whose name contains either of two prefixes and keeps the
     * non-empty strings that loadStringFromPackage reads from them; packages without that resource
     * add nothing. Flag 0 asks only for basic package info.
     */
    public final List getInstalledPackageCodes() {
        List codes = new ArrayList();
        Iterator it = this.context.getPackageManager().getInstalledPackages(0x0).iterator();
        while (it.hasNext()) {
            PackageInfo pi = (PackageInfo) it.next();
            if (pi.packageName.contains("com.meltavex.concept.android.theme") || pi.packageName.contains("com.meltavex.concept.android.emotion")) {
                String code = loadStringFromPackage(pi.packageName);
                if (!(code == null || code.isEmpty())) {
                    codes.add(code);
                    String str = logTag;
                    new StringBuilder("Add APK Code is:").append(code);
                }
            }
        }
        return codes;
    }
}
