/*
 * Negative-button listener for the sound-entry delete dialog; onClick has no body, so no queue
 * call is made.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$10 implements View.OnClickListener {
    private NewQueueActivity activity;

    NewQueueActivity$10(NewQueueActivity activity) {
    }

    @Override
    public void onClick(View view) {

    }
}
