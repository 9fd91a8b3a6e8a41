/*
 * Extends the response callback with progress hooks: bind a progress bar, set or hide progress,
 * track total and downloaded bytes, and test a start time for timeout.
 */
package com.meltavex.concept.net;

import com.meltavex.concept.android.view.RoteProgressBar;

public interface INetProgressResponse extends INetResponse {
    public void bindProgressBar(RoteProgressBar roteProgressBar);

    /**
     * 检查请求是否超时
     */
    public boolean checkTimeout(long startTime);

    public void setProgress(int Progress);

    public void hideProgress();

    public long getTotalBytes();

    public void setTotalBytes(long totalBytes);

    public long getDownloadedBytes();
}
