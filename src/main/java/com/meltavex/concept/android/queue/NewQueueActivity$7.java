/*
 * Click listener for the retry button of a sound-type row. It asks SoundBindService to send the
 * entry with the captured id, with no confirmation dialog.
 */
package com.meltavex.concept.android.queue;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.soundUGCPublisher.SoundBindService;

class NewQueueActivity$7 implements View.OnClickListener {
    private NewQueueActivity activity;
    private long itemId;

    NewQueueActivity$7(NewQueueActivity activity, long id) {
        this.itemId = id;
    }

    @Override
    public void onClick(View view) {
        SoundBindService.requestSendOne(RenrenApplication.instance, itemId);
    }

}
