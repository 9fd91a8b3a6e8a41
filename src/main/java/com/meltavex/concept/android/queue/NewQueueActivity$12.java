/*
 * Negative-button listener for the request-entry delete dialog; onClick is empty, so no queue call
 * is made.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$12 implements View.OnClickListener {
    private NewQueueActivity activity;

    NewQueueActivity$12(NewQueueActivity activity) {
    }

    @Override
    public void onClick(View view) {
    }

}
