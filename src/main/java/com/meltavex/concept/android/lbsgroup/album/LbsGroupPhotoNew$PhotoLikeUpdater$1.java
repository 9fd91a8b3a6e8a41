/*
 * Runs on the UI thread and rebuilds the publisher mode for the updater's photo position, then
 * refreshes the like button and re-enables the publisher bar.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$PhotoLikeUpdater$1 implements Runnable {
    private LbsGroupPhotoNew$PhotoLikeUpdater updater;

    LbsGroupPhotoNew$PhotoLikeUpdater$1(LbsGroupPhotoNew$PhotoLikeUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void run() {
        MiniPublisherMode createPublisherMode = this.updater.owner.createPublisherMode(this.updater.position);
        this.updater.owner.publisherView.setLikeBtn(createPublisherMode);
        this.updater.owner.publisherView.setMiniPublisherEnabled(true);
    }
}
