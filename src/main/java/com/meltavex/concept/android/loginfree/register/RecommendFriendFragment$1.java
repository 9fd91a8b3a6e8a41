/*
 * Runnable built by showHeadImage and handed to runOnUiThread2; run sets the stored bitmap on the
 * stored ImageView.
 */
package com.meltavex.concept.android.loginfree.register;

import android.graphics.Bitmap;
import android.widget.ImageView;

class RecommendFriendFragment$1 implements Runnable {
    private RecommendFriendFragment fragment;
    private ImageView view;
    private Bitmap bitmap;

    RecommendFriendFragment$1(RecommendFriendFragment fm, ImageView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        view.setImageBitmap(bitmap);
    }
}
