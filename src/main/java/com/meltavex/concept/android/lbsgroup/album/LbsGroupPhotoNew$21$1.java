/*
 * Runs after an earlier page is merged. It installs a publisher mode built for the pager's current
 * item and re-enables the publisher, without setting the like button or a position notice.
 */
package com.meltavex.concept.android.lbsgroup.album;

class LbsGroupPhotoNew$21$1 implements Runnable {
    private LbsGroupPhotoNew$21 loadResponse;

    LbsGroupPhotoNew$21$1(LbsGroupPhotoNew$21 lbsGroupPhotoNew$21) {
        this.loadResponse = lbsGroupPhotoNew$21;
    }

    @Override
    public void run() {
        this.loadResponse.owner.publisherView.setMiniPublisherMode(this.loadResponse.owner.createPublisherMode(this.loadResponse.owner.photoPager.getCurrentItem()));
        this.loadResponse.owner.publisherView.setMiniPublisherEnabled(true);
    }
}
