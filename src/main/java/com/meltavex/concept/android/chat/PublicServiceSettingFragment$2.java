/*
 * Image-loader callback for one path. When a bitmap arrives, it is posted through the application
 * handler and set on the stored ImageView. A null bitmap or a failure leaves the view unchanged.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;

class PublicServiceSettingFragment$2 extends ImageLoader.TagResponse {
    private PublicServiceSettingFragment fragment;
    final ImageView imageView;

    PublicServiceSettingFragment$2(PublicServiceSettingFragment fragment, String path, ImageView view) {
        // The image path is handed to the TagResponse constructor.
        super(path);
        this.imageView = view;
    }

    private void showBitmap(final Bitmap bmp) {
        if (bmp != null) {
            // The view is updated inside the posted Runnable on the handler's thread, not on the
            // thread that delivered the bitmap.
            RenrenApplication.getHandler().post(new PublicServiceSettingFragment$2$1(this,
                    bmp));
        }
    }

    @Override
    protected final void onTaggedBitmap(Bitmap bitmap, Object obj) {
        showBitmap(bitmap);
    }

    @Override
    public final void onFailure() {
    }
}
