/*
 * Result of one decode: the bitmap, the source width and height when measured, the sample size
 * used and any crop applied.
 */
package com.meltavex.concept.android.img;

import android.graphics.Bitmap;

public class ImageLoaderUtils$BitmapCache {
    public Bitmap bitmap;
    public ImageLoaderUtils$CropType cropType;
    public int height;
    public int sampleSize;
    public int width;

    public ImageLoaderUtils$BitmapCache() {
        super();
        // Stays CROP_NOTHING unless decodeCropped actually decodes a region.
        this.cropType = ImageLoaderUtils$CropType.CROP_NOTHING;
    }
}
