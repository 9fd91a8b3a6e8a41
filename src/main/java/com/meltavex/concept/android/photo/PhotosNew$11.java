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
        // Scrolls the grid back to the top.
        this.owner.scrollGridToTop();
    }
}
