/*
 * Receives the HTTP callbacks for one download task and writes their results back into that task.
 * Progress is forwarded to the task's updateProgress. Success marks the task as state 3 at 100 and
 * starts the package installer on the saved file, while failure resets progress to 0 and sets
 * state 2. Both outcomes post a what-0 message to the task's handler, if it is still reachable, so
 * the list redraws.
 */
package com.meltavex.concept.android.setting;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.newnet.FileHttpResponseHandler;

import java.io.File;

class APKDownloadManager$DownloadTask$1 extends FileHttpResponseHandler {
    private long lastBytes;
    private APKDownloadManager$DownloadTask downloadTask;

    APKDownloadManager$DownloadTask$1(APKDownloadManager$DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    @Override
    public final void updateProgress(int bytesRead, int contentLength) {
        String str = APKDownloadManager.logTag;
        new StringBuilder("progess info ").append(bytesRead).append("  XXXXXXX  ").append(contentLength);
        this.downloadTask.updateProgress(bytesRead, contentLength);
    }

    @Override
    public final void onSuccess(Object file) {
        String path = ((File) file).getAbsolutePath();
        Log.i(APKDownloadManager.logTag, "Success download and Path is: " + path);
        this.downloadTask.state = 3;
        this.downloadTask.progress = 100;
        // The handler is held weakly and may already be gone; in that case no message is sent, but
        // the install still goes ahead.
        Handler handler = this.downloadTask.handlerRef == null ? null : (Handler) this.downloadTask.handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
        APKDownloadManager$DownloadTask.installApk(path);
    }

    @Override
    public final void onFailure(Throwable e, Object file) {
        // The superclass handling runs before the task fields are reset.
        super.onFailure(e, file);
        this.downloadTask.progress = 0;
        this.downloadTask.state = 2;
        Handler handler = this.downloadTask.handlerRef == null ? null : (Handler) this.downloadTask.handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    @Override
    public final boolean onContentLength(int statusCode, long numBytes) {
        return super.onContentLength(statusCode, numBytes);
    }
}
