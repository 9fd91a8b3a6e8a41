/*
 * Runnable posted after photo processing succeeds: it closes the progress dialog, then starts the
 * photo edit screen with request code 101, the code under which the activity receives its result.
 */
package com.meltavex.concept.android.publisher;

import android.content.Intent;

class InputPublisherFragment$32$1 implements Runnable {
    private InputPublisherFragment$32 callback;
    private Intent intent;

    InputPublisherFragment$32$1(InputPublisherFragment$32 processCallback, Intent intent) {
        this.callback = processCallback;
        this.intent = intent;
    }

    @Override
    public void run() {
        this.callback.dialog.cancel();
        this.callback.fragment.activity.startActivityForResult(this.intent, 101);
    }
}
