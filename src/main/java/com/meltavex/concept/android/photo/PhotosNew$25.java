package com.meltavex.concept.android.photo;

import android.view.View;

class PhotosNew$25
implements View.OnClickListener {
    private PhotosNew owner;

    PhotosNew$25(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // In share mode, the ids come from the shared album comment instead of
        // dataHolder.
        if (this.owner.isSharePublisherMode()) {
            this.owner.openPublisher(this.owner.shareAlbumComment.getOwnerId(), this.owner.shareAlbumComment.getAlbumId());
            return;
        }
        this.owner.openPublisher(this.owner.dataHolder.userId, this.owner.getParentAlbumId());
    }
}
