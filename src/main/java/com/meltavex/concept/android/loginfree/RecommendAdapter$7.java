/*
 * Image-load callback used by loadSmallImage. When a bitmap arrives whose tag still equals the
 * ImageView's current tag, it posts a RecommendAdapter$7$1 to the application handler to set the
 * image. Unlike RecommendAdapter$2, it keeps no separate expected tag.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

final class RecommendAdapter$7 extends ImageLoader.TagResponse {
    final ImageView imageView;
    private RecommendAdapter adapter;

    RecommendAdapter$7(RecommendAdapter adapter, String tag, ImageView imageView) {
        super(tag);
        this.imageView = imageView;
    }
    
    private void showBitmap(Bitmap bitmap, String tag) {
        if (tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new RecommendAdapter$7$1(this, bitmap));
        }
    }
    
    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
        String oTag = (String) tag;
        // A recycled view now tagged with another link fails this check, so a late bitmap for the
        // old link is dropped, as is a null bitmap.
        if (oTag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new RecommendAdapter$7$1(this, bitmap));
        }
    }
    
    @Override
    public final void onFailure() {
    }
}
