package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$9 implements View.OnClickListener {
    private NewQueueActivity activity;
    private long itemId;

    NewQueueActivity$9(NewQueueActivity activity, long id) {
        this.itemId = id;
    }

    /**
     * Retry on a delete-action row resends the group at once, without confirmation.
     */
    @Override
    public void onClick(View view) {
        QueueManager.getInstance().resendGroup(itemId);
    }
}
