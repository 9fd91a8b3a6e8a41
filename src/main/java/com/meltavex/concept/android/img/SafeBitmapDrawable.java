/*
 * BitmapDrawable that draws nothing when its bitmap is missing or recycled, avoiding the exception
 * Canvas raises when drawing a recycled bitmap. Constructors pass straight to BitmapDrawable's,
 * and only the no-argument one and the (Resources, Bitmap) one are callable from other classes.
 */
package com.meltavex.concept.android.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

class SafeBitmapDrawable extends BitmapDrawable {
    @Deprecated public SafeBitmapDrawable() {
        super();
    }

    private SafeBitmapDrawable(Resources resources) {
        super(resources);
    }

    public SafeBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    private SafeBitmapDrawable(Resources resources, InputStream stream) {
        super(resources, stream);
    }

    private SafeBitmapDrawable(Resources resources, String filePath) {
        super(resources, filePath);
    }

    @Deprecated private SafeBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    @Deprecated private SafeBitmapDrawable(InputStream stream) {
        super(stream);
    }

    @Deprecated private SafeBitmapDrawable(String filePath) {
        super(filePath);
    }

    // Skips drawing recycled bitmaps.
    @Override
    public void draw(Canvas canvas) {
        // Checked on every draw because the bitmap can be recycled after the drawable is created;
        // in that case, this drawable shows nothing for the frame.
        Bitmap bitmap = this.getBitmap();
        if(bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }
}
