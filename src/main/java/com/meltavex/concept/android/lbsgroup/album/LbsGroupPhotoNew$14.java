/*
 * Sends a chosen emotion through the same publishWithMode path that text uses. Both kinds of
 * comment therefore share one publishing route, keyed by the position given at construction.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$14 implements MiniPublisherMode.onSendCoolEmotionListener {
    private LbsGroupPhotoNew owner;
    private int position;

    LbsGroupPhotoNew$14(LbsGroupPhotoNew lbsGroupPhotoNew, int i) {
        this.owner = lbsGroupPhotoNew;
        this.position = i;
    }

    @Override
    public final void onSendCoolEmotion(MiniPublisherMode miniPublisherMode) {
        this.owner.publishWithMode(miniPublisherMode, this.position);
    }
}
