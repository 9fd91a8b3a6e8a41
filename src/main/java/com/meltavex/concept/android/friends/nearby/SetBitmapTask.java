/*
 * Shows a finished bitmap in the image view and hides its spinner; it is queued on the application
 * handler by the load callback.
 */
package com.meltavex.concept.android.friends.nearby;

import android.graphics.Bitmap;
import android.view.View;

class SetBitmapTask
    implements Runnable {

    private PictureLoadCallback owner;
    private Bitmap bitmap;

    SetBitmapTask(PictureLoadCallback pictureloadcallback, Bitmap bitmap1) {
        super();
        owner = pictureloadcallback;
        bitmap = bitmap1;
    }

    @Override
    public void run() {
        // The image is set before the spinner is hidden, so no blank frame shows between the two
        // steps.
        owner.imageView.setImageBitmap(bitmap);
        owner.progressBar.setVisibility(View.GONE);
    }
}
