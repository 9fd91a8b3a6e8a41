package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode$onGotoCommentListener;

class PhotosNew$24
implements MiniPublisherMode$onGotoCommentListener {
    private PhotosNew owner;

    PhotosNew$24(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onGotoComment() {
        // Going to comments is handled by PhotosNew.access$4800 on the owner.
        PhotosNew.access$4800(this.owner);
    }
}
