/*
 * Image-load callback for one avatar request from the adapter's loadImage. It keeps the requested
 * url, which is also passed to the superclass as the tag, and the target image view. A matching
 * non-null bitmap is applied only through a posted $2$1 task. onFailure does nothing, so the view
 * keeps its current image.
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 extends ImageLoader.TagResponse {
    private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter;
    final ImageView imageView;
    private String url;

    LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter adapter, String tag, String url, ImageView imageView) {
        super(tag);
        this.url = url;
        this.imageView = imageView;
    }

    // Only sets the bitmap if the image view still shows the requested url
    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
        // The tag is cast to String, so it must be the url string handed to super.
        String tagStr = (String) tag;
        if (tagStr.equals(this.url) && tagStr.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1(this, bitmap));
        }
    }

    /**
     * Same three checks and the same posting as onTaggedBitmap, for a tag that is already typed as
     * String.
     */
    private void deliverBitmap(Bitmap bitmap, String tag) {
        if (tag.equals(this.url) && tag.equals(this.imageView.getTag()) && bitmap != null) {
            RenrenApplication.getHandler().post(new LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1(this, bitmap));
        }
    }

    @Override
    public final void onFailure() {
    }
}
