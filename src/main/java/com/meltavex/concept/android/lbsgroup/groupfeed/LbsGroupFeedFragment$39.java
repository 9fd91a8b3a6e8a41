/*
 * Handler that reacts only to message 0. It stops any playing sound, clears the activity's upload
 * logic, and starts a profile upload with source 304 if it is allowed.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.utils.Methods;

class LbsGroupFeedFragment$39 extends Handler {
    private LbsGroupFeedFragment fragment;

    LbsGroupFeedFragment$39(LbsGroupFeedFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Methods.stopSoundIfPlaying();
                this.fragment.activity.clearUploadLogic();
                this.fragment.profileUpload.setUploadFrom(304);
                this.fragment.profileUpload.startUploadIfAllowed();
            default:
        }
    }
}
