/*
 * Runnable posted by AlbumContentLikeUpdater.setLiked that refreshes the mini publisher's like
 * button from PhotosNew's current publisherMode.
 */
package com.meltavex.concept.android.photo;

class PhotosNew$AlbumContentLikeUpdater$1 implements Runnable {
    private PhotosNew$AlbumContentLikeUpdater updater;

    PhotosNew$AlbumContentLikeUpdater$1(PhotosNew$AlbumContentLikeUpdater photosNew_AlbumContentLikeUpdater) {
        this.updater = photosNew_AlbumContentLikeUpdater;
    }

    @Override
    public void run() {
        this.updater.photosNew.miniPublisher.setLikeBtn(this.updater.photosNew.publisherMode);
    }
}
