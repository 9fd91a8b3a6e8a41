package com.meltavex.concept.android.photo;

import android.view.View;

class PhotosNew$11
implements View.OnClickListener {
    private PhotosNew owner;

    PhotosNew$11(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Delegates the click to PhotosNew.access$3500 on the owning activity.
        PhotosNew.access$3500(this.owner);
    }
}
