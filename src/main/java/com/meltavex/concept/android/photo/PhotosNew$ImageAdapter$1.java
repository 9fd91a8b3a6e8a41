/*
 * Image loading listener used by ImageAdapter for each grid cell; when a load is cancelled, it
 * keeps the base handling and then clears the view's drawable.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class PhotosNew$ImageAdapter$1 extends BaseImageLoadingListener {
    private PhotosNew$ImageAdapter adapter;

    PhotosNew$ImageAdapter$1(PhotosNew$ImageAdapter photosNew_ImageAdapter) {
    }

    @Override
    public final void onLoadCancelled(String cacheKey, RecyclingImageView recyclingImageView, LoadOptions loadOptions) {
        super.onLoadCancelled(cacheKey, recyclingImageView, loadOptions);
        // Clearing the drawable keeps a reused cell from showing an image that belonged to its
        // previous position.
        recyclingImageView.setImageDrawable(null);
    }
}
