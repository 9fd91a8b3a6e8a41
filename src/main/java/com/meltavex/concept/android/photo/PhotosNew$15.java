/*
 * Hides the mini publisher and schedules a delayed refresh on every touch, returning false so the
 * view still handles the event.
 */
package com.meltavex.concept.android.photo;

import android.view.MotionEvent;
import android.view.View;

class PhotosNew$15
implements View.OnTouchListener {
    private PhotosNew owner;

    PhotosNew$15(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.owner.hideMiniPublisher();
        this.owner.postDelayedRefresh();
        return false;
    }
}
