/*
 * Runnable that puts the captured bitmap into the ImageView held by the image-load response that
 * created it.
 */
package com.meltavex.concept.android.newsfeed;

import android.graphics.Bitmap;

class NewsfeedContentFragment$15$1 implements Runnable {
    private Bitmap bitmap;
    private NewsfeedContentFragment$15 holder;

    NewsfeedContentFragment$15$1(NewsfeedContentFragment$15 holder, Bitmap bitmap) {
        this.holder = holder;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.holder.imageView.setImageBitmap(this.bitmap);
    }
}
