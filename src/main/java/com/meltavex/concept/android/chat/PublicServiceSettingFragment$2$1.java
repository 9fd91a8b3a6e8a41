/*
 * Runnable posted by the image callback so that the loaded bitmap is set on the target ImageView
 * when the handler runs it.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;

class PublicServiceSettingFragment$2$1 implements Runnable {
    private Bitmap bitmap;
    private PublicServiceSettingFragment$2 outer;

    PublicServiceSettingFragment$2$1(PublicServiceSettingFragment$2 outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        outer.imageView.setImageBitmap(bitmap);
    }
}
