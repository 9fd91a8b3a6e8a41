/*
 * Broadcast receiver that reacts to a notification id carried in the "nf_id" extra.
 */
package com.meltavex.concept.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.net.http.HttpProviderWrapper;

class InputPublisherFragment$24 extends BroadcastReceiver {
    private InputPublisherFragment fragment;

    InputPublisherFragment$24(InputPublisherFragment inputPublisherFragment) {
        this.fragment = inputPublisherFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the default when the extra is absent, so such broadcasts are ignored; any other id
        // cancels every pending HTTP request through the shared wrapper and then removes that
        // notification.
        int notificationId = intent.getIntExtra("nf_id", -1);
        if (notificationId != -1) {
            HttpProviderWrapper.getInstance().cancelAll();
            InputPublisherFragment.notificationManagerOf(this.fragment).cancel(notificationId);
        }
    }
}
