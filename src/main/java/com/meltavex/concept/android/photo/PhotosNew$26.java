package com.meltavex.concept.android.photo;

class PhotosNew$26
implements Runnable {
    private PhotosNew owner;

    PhotosNew$26(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posted work that calls PhotosNew.access$600 on the owner.
        PhotosNew.access$600(this.owner);
    }
}
