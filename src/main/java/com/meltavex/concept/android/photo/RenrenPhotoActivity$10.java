/*
 * Enter and exit animation callbacks for the photo viewer, built with 300 and 300 passed to the
 * base animation. isAnimating is true while the enter animation runs. When it ends the flag is
 * cleared and initAfterEnterAnimation runs with the saved bundle, so that setup waits for the
 * animation to finish. The end of the exit animation finishes the activity.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

class RenrenPhotoActivity$10 extends RenrenPhotoAnimation {
    private Bundle bundle;
    private RenrenPhotoActivity photoActivity;

    RenrenPhotoActivity$10(RenrenPhotoActivity renrenPhotoActivity,
	    Activity activity, View view, View view2,
	    RenrenPhotoImageView renrenPhotoImageView, Bitmap bitmap,
	    long j, long j2, Bundle bundle) {
	super(activity, view, view2, renrenPhotoImageView, bitmap, 300, 300);
	this.photoActivity = renrenPhotoActivity;
	this.bundle = bundle;
    }

    @Override
    public final void onExitAnimationStart() {
    }

    @Override
    public final void onExitAnimationEnd() {
	this.photoActivity.finish();
    }

    @Override
    public final void onEnterAnimationStart() {
	this.photoActivity.isAnimating = true;
    }

    @Override
    public final void onEnterAnimationEnd() {
	this.photoActivity.isAnimating = false;
	RenrenPhotoActivity.initAfterEnterAnimation(this.photoActivity, this.bundle);
    }
}
