/*
 * Runs once a later page is merged. It installs a publisher mode built for the pager's current
 * item and re-enables the publisher, leaving the like button as it was.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupPhotoNew$22$1 implements Runnable {
    private LbsGroupPhotoNew$22 loadResponse;

    LbsGroupPhotoNew$22$1(LbsGroupPhotoNew$22 lbsGroupPhotoNew$22) {
        this.loadResponse = lbsGroupPhotoNew$22;
    }

    @Override
    public void run() {
        this.loadResponse.owner.publisherView.setMiniPublisherMode(this.loadResponse.owner.createPublisherMode(this.loadResponse.owner.photoPager.getCurrentItem()));
        this.loadResponse.owner.publisherView.setMiniPublisherEnabled(true);
    }
}
