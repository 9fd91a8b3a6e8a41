/*
 * Runs on the UI thread after a count and like reply: applies the freshly built publisherMode to
 * the mini publisher, then enables it.
 */
package com.meltavex.concept.android.photo;

class PhotosNew$8$1 implements Runnable {
    private PhotosNew$8 callback;

    PhotosNew$8$1(PhotosNew$8 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.photosNew.miniPublisher.setMiniPublisherMode(this.callback.photosNew.publisherMode);
        this.callback.photosNew.miniPublisher.setMiniPublisherEnabled(true);
    }
}
