package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

/**
 * Turns connection broadcasts into state codes 0 to 3 for the listener.
 */
public class SendChatStatusReceiver extends BroadcastReceiver {
    private String action;
    private SendChatStatusReceiver$SetFlipperHeadModeListener listener;

    /** Registered on context for the three connection broadcasts, reporting to listener. */
    public SendChatStatusReceiver(Context context, SendChatStatusReceiver$SetFlipperHeadModeListener listener) {
        setListener(listener);
        registerStatusFilters(context);
    }

    /**
     * Only these three actions reach this receiver through this registration.
     */
    private void registerStatusFilters(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("connection_in_progress");
        filter.addAction("connection_success");
        filter.addAction("connection_failure");
        context.registerReceiver(this, filter);
    }

    private void setListener(SendChatStatusReceiver$SetFlipperHeadModeListener listener) {
        this.listener = listener;
    }

    /**
     * In progress gives 1, success 2, failure 3, and any other action 0. On success, onConnected
     * runs before onConnectionStateChanged. A listener must be set before any broadcast arrives.
     */
    public void onReceive(Context paramContext, Intent intent) {
        int i = 1;
        String str = intent.getAction();
        String.valueOf("intent.getAction()=" + str);
        if (!"connection_in_progress".equals(str))
            if ("connection_success".equals(str)) {
                new Message().what = 1;
                listener.onConnected();
                i = 2;
            } else {
                i = "connection_failure".equals(str) ? 3 : 0;
            }
        listener.onConnectionStateChanged(i);
    }
}
