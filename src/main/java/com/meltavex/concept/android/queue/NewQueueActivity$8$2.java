package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$8$2 implements View.OnClickListener {

    private NewQueueActivity$8 activity;

    NewQueueActivity$8$2(NewQueueActivity$8 activity) {
        this.activity = activity;
    }

    /**
     * Confirmed: deletes the request group with the captured id.
     */
    @Override
    public void onClick(View view) {
        QueueManager.getInstance().deleteGroup(this.activity.itemId);
    }
}
