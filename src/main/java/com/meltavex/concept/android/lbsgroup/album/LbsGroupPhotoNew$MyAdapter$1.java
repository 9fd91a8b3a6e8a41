/*
 * Image-load callback for one page that hides the page's loading view once the large image has
 * loaded or failed, and makes it visible again if the load is cancelled. Each callback first runs
 * the base listener's handling. The constructor keeps only the loading view it is given, and the
 * adapter argument is not stored.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.view.View;

import com.meltavex.concept.android.img.recycling.BaseImageLoadingListener;
import com.meltavex.concept.android.img.recycling.FailReason;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.img.recycling.RecyclingBitmapDrawable;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class LbsGroupPhotoNew$MyAdapter$1 extends BaseImageLoadingListener {
    private LbsGroupPhotoNew$MyAdapter adapter;
    /**
     * The progress view inflated for this page, which is the only state the callbacks change.
     */
    private View loadingView;

    LbsGroupPhotoNew$MyAdapter$1(LbsGroupPhotoNew$MyAdapter adapter, View view) {
        this.loadingView = view;
    }

    @Override
    public final void onLoadComplete(String imageUri, RecyclingImageView view, LoadOptions options, RecyclingBitmapDrawable loadedBitmap) {
        super.onLoadComplete(imageUri, view, options, loadedBitmap);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadFailed(String imageUri, RecyclingImageView view, LoadOptions options, FailReason failInfo) {
        super.onLoadFailed(imageUri, view, options, failInfo);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadCancelled(String imageUri, RecyclingImageView view, LoadOptions options) {
        super.onLoadCancelled(imageUri, view, options);
        this.loadingView.setVisibility(View.VISIBLE);
    }
}
