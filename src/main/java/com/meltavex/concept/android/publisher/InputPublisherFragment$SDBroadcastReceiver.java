package com.meltavex.concept.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

/**
 * The SD card was taken out: the chosen photos and recordings live there, so the user is told
 * and the publisher closes without sending.
 */
class InputPublisherFragment$SDBroadcastReceiver extends BroadcastReceiver {
    private final InputPublisherFragment fragment;

    InputPublisherFragment$SDBroadcastReceiver(InputPublisherFragment fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())) {
            return;
        }
        Methods.showResToast(R.string.gallery_no_sd);
        if (this.fragment.activity != null && !this.fragment.activity.isFinishing()) {
            this.fragment.hideKeyboard();
            this.fragment.activity.finish();
        }
    }
}
