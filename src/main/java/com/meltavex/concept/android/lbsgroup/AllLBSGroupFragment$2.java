/*
 * Image-loader callback for one group head. It keeps the requested url as key, along with the
 * target view, and posts each non-null bitmap to the application handler. There the runnable sets
 * the bitmap only if the view's group_head tag still equals key. A failed load leaves the view
 * unchanged.
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class AllLBSGroupFragment$2 extends ImageLoader.TagResponse {
    private AllLBSGroupFragment fragment;
    final ImageView imageView;
    final String key;
    
    AllLBSGroupFragment$2(AllLBSGroupFragment fragment, String s, ImageView imageView) {
        super(s);
        this.imageView = imageView;
        this.key = s;
    }
    
    private void postBitmap(final Bitmap bitmap) {
        if (bitmap != null) {
            RenrenApplication.getHandler().post(new AllLBSGroupFragment$2$1(this, bitmap));
        }
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object tag) {
        if (bitmap != null) {
            RenrenApplication.getHandler().post(new AllLBSGroupFragment$2$1(this, bitmap));
        }
    }
}
