/*
 * Positive-button listener for the sound-entry delete dialog. It captures the entry id and asks
 * SoundBindService to remove that one entry.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.soundUGCPublisher.SoundBindService;

class NewQueueActivity$11 implements View.OnClickListener {
    private NewQueueActivity activity;
	private long itemId;

	NewQueueActivity$11(NewQueueActivity activity, long id) {
		this.itemId = id;
    }

    @Override
    public void onClick(View view) {
		SoundBindService.requestRemoveOne(RenrenApplication.instance, itemId);
	}
}
