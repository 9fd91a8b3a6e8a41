/*
 * Routes the publisher's send action to the owner's publishWithMode, together with the photo
 * position captured at construction.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$13 implements MiniPublisherMode.onSendTextListener {
    private LbsGroupPhotoNew owner;
    private int position;

    LbsGroupPhotoNew$13(LbsGroupPhotoNew lbsGroupPhotoNew, int i) {
        this.owner = lbsGroupPhotoNew;
        this.position = i;
    }

    @Override
    public final void onSendText() {
    }

    @Override
    public final void onSendTextWithMode(MiniPublisherMode miniPublisherMode) {
        this.owner.publishWithMode(miniPublisherMode, this.position);
    }
}
