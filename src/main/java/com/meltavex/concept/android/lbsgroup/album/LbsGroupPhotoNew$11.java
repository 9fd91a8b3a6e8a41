/*
 * Supplies a cancel-reply listener for the mini publisher. Its callback has no effect, so
 * cancelling a reply leaves the viewer unchanged.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$11 implements MiniPublisherMode.onCancelReplyListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$11(LbsGroupPhotoNew lbsGroupPhotoNew) {
    }

    @Override
    public final void onCancelReply() {
    }
}
