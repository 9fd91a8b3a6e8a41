/*
 * Handler bound to the download fragment. A message with what 0, which a download task posts on
 * progress, success or failure, makes the fragment's list adapter redraw its rows.
 */
package com.meltavex.concept.android.setting;

import android.os.Handler;
import android.os.Message;

class APKDownloadFragment$1 extends Handler {
    private APKDownloadFragment fragment;

    APKDownloadFragment$1(APKDownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
