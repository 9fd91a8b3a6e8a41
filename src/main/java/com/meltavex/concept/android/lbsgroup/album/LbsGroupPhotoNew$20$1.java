/*
 * Runs after the first album page loads. It builds a publisher mode for the photo the pager
 * currently shows, sets both the mode and the like button from it, enables the publisher and
 * reports the position to the owner.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$20$1 implements Runnable {
    private LbsGroupPhotoNew$20 loadResponse;

    LbsGroupPhotoNew$20$1(LbsGroupPhotoNew$20 lbsGroupPhotoNew$20) {
        this.loadResponse = lbsGroupPhotoNew$20;
    }

    @Override
    public void run() {
        // The position is read once, so the mode, the like button and the change notice all refer
        // to the same photo.
        int position = this.loadResponse.owner.photoPager.getCurrentItem();
        MiniPublisherMode mode = this.loadResponse.owner.createPublisherMode(position);
        this.loadResponse.owner.publisherView.setMiniPublisherMode(mode);
        this.loadResponse.owner.publisherView.setLikeBtn(mode);
        this.loadResponse.owner.publisherView.setMiniPublisherEnabled(true);
        this.loadResponse.owner.notifyPositionChanged(position);
    }
}
