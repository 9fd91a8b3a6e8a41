/*
 * Negative-button listener for the delete-all dialog; onClick is empty, so pressing it clears
 * nothing.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$4$1 implements View.OnClickListener {
    private NewQueueActivity$4 activity;

    NewQueueActivity$4$1(NewQueueActivity$4 activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
