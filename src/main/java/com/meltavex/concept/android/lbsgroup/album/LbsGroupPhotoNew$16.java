/*
 * Provides an input-state listener for the mini publisher. Its start and stop callbacks have no
 * effect, so input changes trigger nothing in the viewer.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class LbsGroupPhotoNew$16 implements MiniPublisherMode.OnInputStateChangeListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$16(LbsGroupPhotoNew lbsGroupPhotoNew) {
    }

    @Override
    public final void onInputStarted() {
    }

    @Override
    public final void onInputStopped() {
    }
}
