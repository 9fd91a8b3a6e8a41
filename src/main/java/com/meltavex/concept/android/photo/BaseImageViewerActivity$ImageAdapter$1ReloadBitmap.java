/*
 * Binds a loaded bitmap to one gallery page, then keeps asking that page to lay itself out.
 * applyBitmap caps the height, sets the bitmap, tells the activity the image is bound, logs the
 * size and posts itself to the activity's handler. run then repeats requestLayout every 100 ms
 * until the view reports its layout done or the activity is finishing.
 */
package com.meltavex.concept.android.photo;

import android.graphics.Bitmap;
import android.os.Handler;

import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.network.talk.utils.L;

class BaseImageViewerActivity$ImageAdapter$1ReloadBitmap implements Runnable {
    private BaseImageViewerActivity$ImageAdapter adapter;
    private MultiTouchView view;
    private int position;
    
    BaseImageViewerActivity$ImageAdapter$1ReloadBitmap(
            BaseImageViewerActivity$ImageAdapter adapter, 
            final MultiTouchView view, 
            final int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }
    
    public final void applyBitmap(Bitmap bitmap) {
        // scale down bitmaps taller than the maximum height, keeping the aspect ratio
        final int maxsize = 2048;
        if (bitmap.getHeight() > maxsize) {
            // The width is scaled by the same ratio, so 1000x4096 becomes 1000*2048/4096 = 500 by
            // 2048. Integer division truncates any fraction.
            bitmap = ImageUtil.scaleBitmap(bitmap, bitmap.getWidth() * maxsize / bitmap.getHeight(), maxsize);
        }
        view.setBitmap(bitmap, 1.0f, 1.0f);
        adapter.activity.onImageBound(view, position);
        L.log("image loader get bitmap(%d, %d)", new Object[]{
                bitmap.getWidth(),
                bitmap.getHeight()
        });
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
                // The retry is queued on the view rather than the handler. The loop ends through
                // the check at the top of the next run.
                view.postDelayed(this, 100L);
            } else {
                adapter.activity.handler.removeCallbacks(this);
            }
        }
    }
}
