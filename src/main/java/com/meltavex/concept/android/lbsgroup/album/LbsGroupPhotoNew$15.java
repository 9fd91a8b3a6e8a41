/*
 * Opens the comment list for the photo at the position captured when the listener was built, by
 * delegating to the owner's openComments.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$15 implements MiniPublisherMode.onGotoCommentListener {
    private LbsGroupPhotoNew owner;
    private int position;

    LbsGroupPhotoNew$15(LbsGroupPhotoNew lbsGroupPhotoNew, int i) {
        this.owner = lbsGroupPhotoNew;
        this.position = i;
    }

    @Override
    public final void onGotoComment() {
        this.owner.openComments(this.position);
    }
}
