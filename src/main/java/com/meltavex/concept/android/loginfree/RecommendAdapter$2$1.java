/*
 * Runnable posted to the application handler that puts the bitmap it was built with into the
 * ImageView of its RecommendAdapter$2.
 */
package com.meltavex.concept.android.loginfree;

import android.graphics.Bitmap;

class RecommendAdapter$2$1 implements Runnable {
    private RecommendAdapter$2 response;
    private Bitmap bitmap;

    RecommendAdapter$2$1(RecommendAdapter$2 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
