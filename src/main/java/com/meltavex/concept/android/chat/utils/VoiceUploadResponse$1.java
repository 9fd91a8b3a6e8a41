/*
 * Posted to the main handler after an upload error; it reports failure through whichever send
 * callback is attached to the message at that moment.
 */
package com.meltavex.concept.android.chat.utils;

class VoiceUploadResponse$1 implements Runnable {

    private VoiceUploadResponse owner;
    
    VoiceUploadResponse$1(VoiceUploadResponse owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.message.getSendCallBack().onSendFailed();
    }
    
}
