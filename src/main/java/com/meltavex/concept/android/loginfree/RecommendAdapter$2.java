/*
 * Image-load callback for a row's head photo. When the loader delivers a bitmap, it checks the
 * delivered tag against the expected link and against the view's current tag. If all three match
 * and the bitmap is not null, it posts a RecommendAdapter$2$1 to the application handler to set
 * the image.
 */
package com.meltavex.concept.android.loginfree;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

final class RecommendAdapter$2 extends ImageLoader.TagResponse {
    final ImageView imageView;
    private String expectedTag;
    private RecommendAdapter adapter;

    RecommendAdapter$2(RecommendAdapter adapter, String tag, String expectedTag, ImageView imageView) {
        super(tag);
        this.expectedTag = expectedTag;
        this.imageView = imageView;
    }
    
    private void showBitmap(Bitmap bitmap, String tag) {
        if (tag.equals(this.expectedTag) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new RecommendAdapter$2$1(this, bitmap));
        }
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
        String oTag = (String) tag;
        // Comparing with imageView.getTag() drops a late bitmap when the recycled view has since
        // been tagged with another link. The delivered tag must be a String or the cast above
        // throws.
        if (oTag.equals(this.expectedTag) && oTag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new RecommendAdapter$2$1(this, bitmap));
        }
    }

    @Override
    public final void onFailure() {
    }
}
