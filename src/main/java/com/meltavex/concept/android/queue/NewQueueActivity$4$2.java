/*
 * Positive-button listener for the delete-all dialog: it clears each of the two queues only if the
 * last refresh counted entries in it.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.soundUGCPublisher.SoundBindService;

class NewQueueActivity$4$2 implements View.OnClickListener {
    private NewQueueActivity$4 listener;

    NewQueueActivity$4$2(NewQueueActivity$4 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The counts come from the most recent onRefresh, so a queue that was empty then is not
        // cleared.
        if (this.listener.activity.commandCount > 0) {
            QueueManager.getInstance().clearQueue();
        }
        if (this.listener.activity.photoCount > 0) {
            SoundBindService.requestRemoveAll(RenrenApplication.instance);
        }
    }
}
