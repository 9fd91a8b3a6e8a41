/*
 * Positive-button listener for the sound-entry cancel dialog. It asks SoundBindService to remove
 * the one entry whose id the outer NewQueueActivity$6 captured.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.soundUGCPublisher.SoundBindService;

class NewQueueActivity$6$2 implements View.OnClickListener {
    private NewQueueActivity$6 activity;

    NewQueueActivity$6$2(NewQueueActivity$6 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundBindService.requestRemoveOne(RenrenApplication.instance, this.activity.itemId);
    }

}
