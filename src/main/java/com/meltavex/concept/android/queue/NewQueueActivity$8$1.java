/*
 * Negative-button listener for the request-entry cancel dialog; onClick is empty, so no group is
 * deleted.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$8$1 implements View.OnClickListener {
    private NewQueueActivity$8 activity;

    NewQueueActivity$8$1(NewQueueActivity$8 activity) {
    }

    @Override
    public void onClick(View view) {
    }
}
