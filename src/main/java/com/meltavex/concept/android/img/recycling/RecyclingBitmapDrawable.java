/*
 * Bitmap drawable that counts how many caches and views hold it, and recycles its bitmap when
 * neither does. putIntoMemoryCache and removal from the cache adjust the cache count.
 * RecyclingImageView's setImageDrawable adjusts the display count. Every change ends with a
 * recycle check.
 */
package com.meltavex.concept.android.img.recycling;

import com.meltavex.concept.android.img.ImageLoaderUtils$CropType;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.meltavex.concept.android.img.ImageLoaderUtils;

public class RecyclingBitmapDrawable extends BitmapDrawable {
    private static String TAG = "CountingBitmapDrawable";
    private static boolean loggingEnabled = true;

    private int cacheRefCount = 0;
    private int displayRefCount = 0;
    /**
     * Set on first display. A bitmap that was only ever cached is never recycled here, even after
     * it is evicted.
     */
    private boolean hasBeenShown;

    public int width;
    public int height;
    public int sampleSize;
    public ImageLoaderUtils$CropType cropType;
    /**
     * The loader's needsReload compares this with the requested URL to decide whether the view
     * already shows this image.
     */
    public String cacheKey;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        ImageLoaderUtils$CropType defaultCropType = ImageLoaderUtils$CropType.CROP_NOTHING;
    }

    private synchronized void recycleIfUnused() {
        // Example as (cache, display): cached gives (1,0), shown gives (1,1), removed from the
        // view gives (1,0), and evicted gives (0,0), at which point the bitmap is recycled.
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenShown && isBitmapValid()) {
            if (loggingEnabled) {
                final String msg = "No longer being used or cached so recycling. " + toString();
            }
            getBitmap().recycle();
        }
    }

    public final void updateDisplayCount(boolean isDisplay){
        synchronized (this){
            if (isDisplay){
                ++displayRefCount;

                hasBeenShown = true;
            }
            else{
                --displayRefCount;
            }
        }
        recycleIfUnused();
    }

    public final synchronized boolean isBitmapValid(){
        final Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public final void updateCacheCount(boolean updated){
        synchronized (this){
            if (updated){
                ++cacheRefCount;
            }else{
                --cacheRefCount;
            }

        }
        recycleIfUnused();
    }
}
