package com.meltavex.concept.android.queue;

import android.view.View;

class NewQueueActivity$13 implements View.OnClickListener {
    private NewQueueActivity activity;
	private long itemId;

	NewQueueActivity$13(NewQueueActivity activity, long id) {
		this.itemId = id;
    }

    /**
     * Positive button for a request entry: deletes the group with the captured id.
     */
    @Override
    public void onClick(View view) {
		QueueManager.getInstance().deleteGroup(itemId);
    }
}
