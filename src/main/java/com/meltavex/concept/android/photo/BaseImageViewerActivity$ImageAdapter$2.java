/*
 * Image loader callback created by the adapter's deprecated getOrCreateView. A delivered bitmap
 * goes to its ReloadBitmap, and a failure is ignored, leaving the cached page empty.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;

import com.meltavex.concept.android.img.ImageLoader.UiResponse;

class BaseImageViewerActivity$ImageAdapter$2 extends ImageLoader.UiResponse {
    private BaseImageViewerActivity$ImageAdapter adapter;
    private BaseImageViewerActivity$ImageAdapter$2ReloadBitmap reloadBitmap;
    
    BaseImageViewerActivity$ImageAdapter$2(
            BaseImageViewerActivity$ImageAdapter adapter, 
            BaseImageViewerActivity$ImageAdapter$2ReloadBitmap reloadBitmap) {
        this.reloadBitmap = reloadBitmap;
    }
    
    @Override
    public final void onFailure() {
    }

    @Override
    public final void showBitmap(final Bitmap bm) {
        reloadBitmap.applyBitmap(bm);
    }
}
