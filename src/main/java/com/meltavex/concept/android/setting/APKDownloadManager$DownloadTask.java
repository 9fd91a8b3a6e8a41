/*
 * One download of a skin or theme package, run on the manager's executor. The constructor builds
 * the HTTP download request from the feature's author field, which holds the full origin URL, and
 * targets a file in the download directory named by the skin id; run then sends the request
 * synchronously. Its public fields are read by the list adapter and written by the response
 * handler. In the adapter's labels, state 0 is waiting, 1 is in progress, 2 is an error and 3 is
 * done, and active turns false after cancel.
 */
package com.meltavex.concept.android.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.PackageChangedReceiver;
import com.meltavex.concept.android.webview.SkinFeature;
import com.meltavex.concept.newnet.HttpManager;
import com.meltavex.concept.newnet.HttpRequestWrapper;
import com.meltavex.concept.newnet.HttpRequestWrapper.HttpPriority;

import java.io.File;
import java.lang.ref.WeakReference;

public class APKDownloadManager$DownloadTask implements Runnable {
    public WeakReference handlerRef;
    public boolean active = true;
    public SkinFeature feature;
    public long progress = 0;
    public int state = 0;
    private HttpRequestWrapper request = null;
    private int errorCount;
    private long startTime;

    /**
     * Acts only when bytesRead is a multiple of 5, so only some callbacks reach the UI; for
     * example, 1000 and 1005 pass while 1003 is skipped. The first accepted call moves the task to
     * state 1, and progress stores the raw byte count, not a percentage.
     */
    void updateProgress(int bytesRead, int contentLength) {
        if (bytesRead % 5 == 0) {
            if (this.state != 1) {
                this.state = 1;
            }
            this.progress = (long) bytesRead;
            if (this.handlerRef != null) {
                Handler handler = (Handler) this.handlerRef.get();
                if (handler != null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    private void downloadTo(String url, String filePath) {
        Log.i(APKDownloadManager.logTag, "DeckerRrrrrrrrrrrrrrrrrrrrURL" + url);
        this.request = HttpManager.createDownloadRequest(url, filePath, new APKDownloadManager$DownloadTask$1(this));
        this.request.setPriority(HttpRequestWrapper.HttpPriority.Foreground);
    }

    /**
     * Returns false and does nothing if the file is missing. Otherwise it records the path on
     * PackageChangedReceiver and opens the system installer view for the file URI. NEW_TASK is
     * needed because the activity is started from the application context rather than from an
     * activity.
     */
    static boolean installApk(String path) {
        boolean started = false;
        if (new File(path).exists()) {
            PackageChangedReceiver.pendingApkPath = path;
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            new StringBuilder("APK install path:").append(path);
            RenrenApplication.getApplication().startActivity(intent);
            started = true;
        }
        return started;
    }

    public APKDownloadManager$DownloadTask(SkinFeature feature) {
        this.feature = feature;
        String url = this.feature.getAuthor();
        // The file name is the skin id, which the manager sets to the APK file name taken from the
        // URL path.
        String filePath = APKDownloadManager.downloadDir + this.feature.getSkinId();
        Log.i(APKDownloadManager.logTag, "DeckerRrrrrrrrrrrrrrrrrrrrURL" + url);
        this.request = HttpManager.createDownloadRequest(url, filePath, new APKDownloadManager$DownloadTask$1(this));
        this.request.setPriority(HttpRequestWrapper.HttpPriority.Foreground);
    }

    /**
     * Aborts the request and sets state back to 0. With active false, the adapter shows the
     * cancelled label and disables the button, and enqueueTask will replace this task if the same
     * skin is started again, because its state is no longer 1.
     */
    public final void cancel() {
        if (this.request != null) {
            this.request.cancel(true);
        }
        this.active = false;
        this.state = 0;
    }

    public final void setHandler(Handler handler) {
        this.handlerRef = new WeakReference(handler);
    }

    /**
     * Does not download again; it only reopens the installer for the file already saved at the
     * same path.
     */
    public final void retry() {
        installApk(APKDownloadManager.downloadDir + this.feature.getSkinId());
    }

    @Override
    public void run() {
        // Blocks the executor's single thread until the request ends, so queued tasks download one
        // at a time.
        Log.i(APKDownloadManager.logTag, "Start download for: " + this.feature.getSkinId());
        this.request.sendSync();
    }
}
