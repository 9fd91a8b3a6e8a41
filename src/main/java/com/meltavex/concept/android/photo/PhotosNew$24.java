/*
 * Opens the album comment page when the mini publisher asks to go to comments.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class PhotosNew$24
implements MiniPublisherMode.onGotoCommentListener {
    private PhotosNew owner;

    PhotosNew$24(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onGotoComment() {
        // Going to comments opens the album comment page.
        this.owner.openAlbumComment();
    }
}
