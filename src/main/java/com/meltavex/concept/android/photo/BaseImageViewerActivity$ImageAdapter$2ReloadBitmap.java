/*
 * Does the same job as the getView path's ReloadBitmap, but sets the bitmap at full size with no
 * 2048-pixel height cap. It binds the bitmap, notifies the activity, logs the size, and then
 * retries requestLayout every 100 ms until the layout is done or the activity is finishing.
 */
package com.meltavex.concept.android.photo;

import android.graphics.Bitmap;
import android.os.Handler;

import com.meltavex.concept.android.network.talk.utils.L;

class BaseImageViewerActivity$ImageAdapter$2ReloadBitmap implements Runnable {
    private BaseImageViewerActivity$ImageAdapter adapter;
    private MultiTouchView view;
    private int position;
    
    BaseImageViewerActivity$ImageAdapter$2ReloadBitmap(
            BaseImageViewerActivity$ImageAdapter adapter, 
            MultiTouchView view, 
            int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }
    
    /**
     * Called either directly with a bitmap the loader already holds or later from the load
     * callback.
     */
    public final void applyBitmap(Bitmap bitmap) {
        view.setBitmap(bitmap, 1.0f, 1.0f);
        adapter.activity.onImageBound(view, position);
        L.log("image loader get bitmap(%d, %d)", bitmap.getWidth(), bitmap.getHeight());
        final Handler handler = adapter.activity.handler;
        handler.post(this);
    }
    
    @Override
    public void run() {
        if (view.layoutDone.get() || adapter.activity.isFinishing()) {
            adapter.activity.handler.removeCallbacks(this);
        } else {
            view.requestLayout();
            if (!view.layoutDone.get()) {
                view.postDelayed(this, 100L);
            } else {
                adapter.activity.handler.removeCallbacks(this);
            }
        }
    }
}
