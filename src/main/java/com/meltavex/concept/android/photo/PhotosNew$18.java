/*
 * Handles a click on one photo of the grid. In browse mode -1 it opens the photo viewer. In select
 * mode 1 it returns the chosen photo to the caller. Any other selectMode ignores the click.
 */
package com.meltavex.concept.android.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import android.app.Activity;

class PhotosNew$18
implements View.OnClickListener {
    private PhotosNew owner;
    private long photoId;

    PhotosNew$18(PhotosNew owner, long photoId) {
        this.owner = owner;
        this.photoId = photoId;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.dataHolder.selectMode == -1) {
            // The clicked id is stored in dataHolder before launching, so the viewer receives the
            // holder with this photo selected.
            this.owner.dataHolder.photoId = this.photoId;
            // The clicked view's bitmap is cached on the application before
            // RenrenPhotoActivity.launchPhotoHolder gets the same view.
            Bitmap bitmap = Methods.getBitmapFromImageView(view);
            ((RenrenApplication)this.owner.getApplication()).setCachedBitmap(bitmap);
            RenrenPhotoActivity.launchPhotoHolder(this.owner, this.owner.dataHolder, 1, view);
            return;
        }
        if (this.owner.dataHolder.selectMode != 1) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Select mode resets to -1 and load_source is set true before the holder is returned as
        // RESULT_OK and the screen finishes.
        this.owner.dataHolder.selectMode = -1;
        this.owner.dataHolder.photoId = this.photoId;
        bundle.putParcelable("pics_data_holder", this.owner.dataHolder);
        bundle.putBoolean("load_source", true);
        intent.putExtras(bundle);
        this.owner.setResult(Activity.RESULT_OK, intent);
        this.owner.finish();
    }
}
