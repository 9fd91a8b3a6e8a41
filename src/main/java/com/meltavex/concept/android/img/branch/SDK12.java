/*
 * Returns a bitmap's size in bytes through Bitmap.getByteCount, and counts a null bitmap as zero
 * bytes.
 */
package com.meltavex.concept.android.img.branch;

import android.graphics.Bitmap;

public class SDK12 {
    public static int getBitmapByteCount(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getByteCount();
    }
}
