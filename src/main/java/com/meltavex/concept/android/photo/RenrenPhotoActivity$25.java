/*
 * Runnable that hides the progress bar with the view_disappear animation.
 */
package com.meltavex.concept.android.photo;

import android.view.View;
import android.view.animation.AnimationUtils;
import com.meltavex.concept.android.R;

class RenrenPhotoActivity$25 implements Runnable {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$25(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void run() {
	// Skipped when the bar is already GONE, so a repeated call does not replay the fade-out; an
	// INVISIBLE bar still fades and becomes GONE.
	if (this.activity.progressBar.getVisibility() != View.GONE) {
	    this.activity.progressBar.startAnimation(AnimationUtils
		    .loadAnimation(this.activity, R.anim.view_disappear));
	    this.activity.progressBar.setVisibility(View.GONE);
	}
    }
}
