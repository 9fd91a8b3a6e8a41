/*
 * Posted when the downloaded voice file is missing or empty after writing, to report a failed
 * download to the callback.
 */
package com.meltavex.concept.android.chat.utils;

class VoiceDownloadResponse$2 implements Runnable {

    private VoiceDownloadResponse owner;
    
    VoiceDownloadResponse$2(VoiceDownloadResponse owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onDownloadFailed();
    }
    
}
