/*
 * Runnable that finishes the photo activity; the photo response handler posts it with a 1000 ms
 * delay on error code 20001.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$21$1 implements Runnable {
    private RenrenPhotoActivity$21 parent;

    RenrenPhotoActivity$21$1(RenrenPhotoActivity$21 renrenPhotoActivity$21) {
	this.parent = renrenPhotoActivity$21;
    }

    @Override
    public void run() {
	this.parent.activity.finish();
    }
}
