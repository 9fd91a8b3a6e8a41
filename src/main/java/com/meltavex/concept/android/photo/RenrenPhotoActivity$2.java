/*
 * Runnable that shows the progress bar, first clearing any running animation such as the fade-out
 * so it does not play over the now visible bar.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$2 implements Runnable {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$2(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void run() {
	this.activity.progressBar.clearAnimation();
	this.activity.progressBar.setVisibility(View.VISIBLE);
    }
}
