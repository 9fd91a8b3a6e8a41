/*
 * Handles a tap on the connection-failure status text. With a network available it broadcasts
 * "manual_reconnect_server" from the activity; otherwise it shows the network_disconnect toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.utils.Methods;

class SendChatStatusReceiver$FlipperHeadModeStrategy$1 implements View.OnClickListener {
    private Activity activity;
    private SendChatStatusReceiver$FlipperHeadModeStrategy strategy;

    SendChatStatusReceiver$FlipperHeadModeStrategy$1(SendChatStatusReceiver$FlipperHeadModeStrategy flipperHeadModeStrategy, Activity paramActivity) {
        this.activity = paramActivity;
    }

    public void onClick(View view) {
        // The network check runs at tap time, not when the listener was attached.
        if (ChatUtil.isNetworkAvailable(activity))
            activity.sendBroadcast(new Intent("manual_reconnect_server"));
        else
            Methods.showToastId(R.string.network_disconnect, false);
    }
}
