/*
 * Runnable posted through the application handler once a matching avatar bitmap has arrived. It
 * sets that bitmap on the image view of the response that created it, which is held in the field
 * named adapter.
 */
package com.meltavex.concept.android.lbsgroup;

import android.graphics.Bitmap;

class LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1 implements Runnable {
    private Bitmap bitmap;
    private LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 adapter;

    LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2$1(LbsGroupRecommendationGroupFragment$LbsGroupRecommendationAdapter$2 owner, Bitmap bitmap) {
        this.adapter = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.adapter.imageView.setImageBitmap(this.bitmap);
    }
}
