/*
 * Runnable that closes the PhotosNew activity by calling finish() when it runs.
 */
package com.meltavex.concept.android.photo;

class PhotosNew$4 implements Runnable {
    private PhotosNew photosNew;

    PhotosNew$4(PhotosNew photosNew) {
        this.photosNew = photosNew;
    }

    @Override
    public void run() {
        this.photosNew.finish();
    }
}
