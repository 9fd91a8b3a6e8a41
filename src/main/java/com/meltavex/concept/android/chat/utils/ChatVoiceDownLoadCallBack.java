/*
 * Callbacks for a voice download's start and its three possible endings: cancel, success and
 * failure.
 */
package com.meltavex.concept.android.chat.utils;

public interface ChatVoiceDownLoadCallBack {
    public void onDownloadStart();
    public void onDownloadCanceled();
    public void onDownloadSuccess();
    public void onDownloadFailed();
}
