/*
 * Handler that runs on the looper passed in, which the activity gives as the main looper. A
 * message whose what is 16 triggers a full onRefresh, and any other value is ignored.
 */
package com.meltavex.concept.android.queue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class NewQueueActivity$2 extends Handler {
    private NewQueueActivity activity;

    NewQueueActivity$2(NewQueueActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16: {
                this.activity.onRefresh();
            }
            break;
            default:
                break;
        }
    }
}
