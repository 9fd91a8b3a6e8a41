/*
 * Posted to the main handler to tell the download callback that the voice file was written and
 * recorded in the history.
 */
package com.meltavex.concept.android.chat.utils;

class VoiceDownloadResponse$1 implements Runnable {

    private VoiceDownloadResponse owner;
    
    VoiceDownloadResponse$1(VoiceDownloadResponse owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onDownloadSuccess();
    }
    
}
