/*
 * Forwards the publisher's draft-save event to the owner. It passes the pager position fixed when
 * the listener was created, so saveDraft gets that position rather than the pager's current one.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$12 implements MiniPublisherMode.onSaveModeListener {
    private LbsGroupPhotoNew owner;
    private int position;

    LbsGroupPhotoNew$12(LbsGroupPhotoNew lbsGroupPhotoNew, int i) {
        this.owner = lbsGroupPhotoNew;
        this.position = i;
    }

    @Override
    public final void onSaveMode(String str) {
        this.owner.saveDraft(str, this.position);
    }
}
