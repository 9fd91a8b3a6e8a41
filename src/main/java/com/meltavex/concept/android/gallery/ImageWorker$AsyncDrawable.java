package com.meltavex.concept.android.gallery;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A custom Drawable that will be attached to the imageView while the work
 * is in progress. Contains a reference to the actual worker task, so that
 * it can be stopped if a new binding is required, and makes sure that only
 * the last started worker task can bind its result.
 */
class ImageWorker$AsyncDrawable extends BitmapDrawable {
    /**
     * Held weakly so the placeholder does not keep a finished task alive. getBitmapWorkerTask then
     * returns null.
     */
    private final WeakReference bitmapWorkerTaskReference;

    public ImageWorker$AsyncDrawable(Resources res, Bitmap bitmap,
            ImageWorker$BitmapWorkerTask bitmapWorkerTask) {
        super(res, bitmap);
        bitmapWorkerTaskReference = new WeakReference(bitmapWorkerTask);
    }

    public final ImageWorker$BitmapWorkerTask getBitmapWorkerTask() {
        return (ImageWorker$BitmapWorkerTask) bitmapWorkerTaskReference.get();
    }
}
