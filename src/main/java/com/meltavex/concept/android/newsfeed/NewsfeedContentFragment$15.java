/*
 * Image-load callback keyed by a tag: when a bitmap arrives, it posts a runnable to the
 * application's handler, and that runnable sets the bitmap on the captured ImageView; failures do
 * nothing.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;

class NewsfeedContentFragment$15 extends ImageLoader.TagResponse {
    private NewsfeedContentFragment fragment;
    final ImageView imageView;

    NewsfeedContentFragment$15(NewsfeedContentFragment fragment, String tag, ImageView imageView) {
        super(tag);
        this.imageView = imageView;
    }

    private void postBitmap(Bitmap bitmap) {
        RenrenApplication.getHandler().post(new NewsfeedContentFragment$15$1(this, bitmap));
    }

    @Override
    public final void onFailure() {
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object object) {
        // The view is changed only inside the posted runnable, so the update runs on the handler's
        // thread and not on the thread that delivered the bitmap.
        RenrenApplication.getHandler().post(new NewsfeedContentFragment$15$1(this, bitmap));
    }
}
