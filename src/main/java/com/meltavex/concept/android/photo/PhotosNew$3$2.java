/*
 * Cancels the album password dialog by finishing the owning activity.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class PhotosNew$3$2
implements View.OnClickListener {
    private PhotosNew$3 parent;

    PhotosNew$3$2(PhotosNew$3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.photosNew.finish();
    }
}
