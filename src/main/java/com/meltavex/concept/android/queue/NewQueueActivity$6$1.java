/*
 * Negative-button listener for the sound-entry cancel dialog; onClick is empty, so no removal is
 * requested.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$6$1 implements View.OnClickListener {

    private NewQueueActivity$6 activity;

    NewQueueActivity$6$1(NewQueueActivity$6 activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
