/*
 * Listens for three connection broadcasts and turns each into a state code for its listener: in
 * progress is 1, success is 2, failure is 3, and any other action is 0. On success it calls
 * onConnected before it reports the code.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

public class SendChatStatusReceiver extends BroadcastReceiver {
    private String action;
    private SendChatStatusReceiver$SetFlipperHeadModeListener listener;

    /** Registered on context for the three connection broadcasts, reporting to listener. */
    public SendChatStatusReceiver(Context context, SendChatStatusReceiver$SetFlipperHeadModeListener listener) {
        // The listener is stored before registration, so any broadcast delivered afterwards finds
        // it set.
        setListener(listener);
        registerStatusFilters(context);
    }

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

    public void onReceive(Context context, Intent intent) {
        // The state starts at 1, so the in-progress action needs no branch of its own.
        int state = 1;
        String intentAction = intent.getAction();
        String.valueOf("intent.getAction()=" + intentAction);
        if (!"connection_in_progress".equals(intentAction))
            if ("connection_success".equals(intentAction)) {
                new Message().what = 1;
                listener.onConnected();
                state = 2;
            } else {
                state = "connection_failure".equals(intentAction) ? 3 : 0;
            }
        // A null listener makes this throw on every broadcast.
        listener.onConnectionStateChanged(state);
    }
}
