/*
 * Hides the download overlay. It is posted with a 100 ms delay after a save completes, so the full
 * progress bar stays visible briefly.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

class LbsGroupPhotoNew$25$1 implements Runnable {
    private LbsGroupPhotoNew$25 handler;

    LbsGroupPhotoNew$25$1(LbsGroupPhotoNew$25 lbsGroupPhotoNew$25) {
        this.handler = lbsGroupPhotoNew$25;
    }

    @Override
    public void run() {
        this.handler.owner.overlayLayout.setVisibility(View.GONE);
    }
}
