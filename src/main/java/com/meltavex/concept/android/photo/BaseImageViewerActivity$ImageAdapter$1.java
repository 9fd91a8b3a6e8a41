/*
 * Image loader callback created by the adapter's getView. A delivered bitmap goes to the
 * ReloadBitmap that holds the page view and position. A failure does nothing, so the page stays
 * without an image.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;

import com.meltavex.concept.android.img.ImageLoader.UiResponse;

class BaseImageViewerActivity$ImageAdapter$1 extends ImageLoader.UiResponse {
    private BaseImageViewerActivity$ImageAdapter adapter;
    private BaseImageViewerActivity$ImageAdapter$1ReloadBitmap reloadBitmap;
    
    BaseImageViewerActivity$ImageAdapter$1(
            BaseImageViewerActivity$ImageAdapter adapter, 
            BaseImageViewerActivity$ImageAdapter$1ReloadBitmap reloadBitmap) {
        this.reloadBitmap = reloadBitmap;
    }
    
    @Override
    public final void onFailure() {
    }

    @Override
    public final void showBitmap(Bitmap bitmap) {
        reloadBitmap.applyBitmap(bitmap);
    }
}
