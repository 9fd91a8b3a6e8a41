/*
 * Posted from onJsonFailure: it clears the message's failed flag, then reports the download as
 * cancelled rather than failed.
 */
package com.meltavex.concept.android.chat.utils;

class VoiceDownloadResponse$3 implements Runnable {

    private VoiceDownloadResponse owner;
    
    VoiceDownloadResponse$3(VoiceDownloadResponse owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.message.failed = false;
        owner.callback.onDownloadCanceled();
    }
    
}
