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
        // When onLoadFailed is true, the ids come from the shared album comment instead of
        // dataHolder.
        if (this.owner.onLoadFailed()) {
            PhotosNew.access$1600(this.owner, this.owner.shareAlbumComment.getOwnerId(), this.owner.shareAlbumComment.getAlbumId());
            return;
        }
        PhotosNew.access$1600(this.owner, this.owner.dataHolder.userId, this.owner.getParentAlbumId());
    }
}
