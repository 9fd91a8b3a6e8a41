package com.meltavex.concept.android.photo;

class PhotosNew$26
implements Runnable {
    private PhotosNew owner;

    PhotosNew$26(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted work that shows the mini publisher again.
        this.owner.showMiniPublisher();
    }
}
