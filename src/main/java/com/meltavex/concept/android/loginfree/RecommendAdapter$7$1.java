/*
 * Runnable posted to the application handler that puts its bitmap into the ImageView of its
 * RecommendAdapter$7.
 */
package com.meltavex.concept.android.loginfree;

import android.graphics.Bitmap;

class RecommendAdapter$7$1 implements Runnable {
    private RecommendAdapter$7 response;
    private Bitmap bitmap;

    RecommendAdapter$7$1(RecommendAdapter$7 response, Bitmap bitmap) {
        this.response = response;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.response.imageView.setImageBitmap(this.bitmap);
    }
}
