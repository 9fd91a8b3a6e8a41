/*
 * Click listener for the title bar's back view: it finishes the activity, as the back key does in
 * onKeyDown.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$3 implements View.OnClickListener {
    private NewQueueActivity activity;

    NewQueueActivity$3(NewQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
