/*
 * Runnable that closes the photo viewer by calling closeViewer on the activity it was built with.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$23 implements Runnable {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$23(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void run() {
	this.activity.closeViewer();
    }
}
