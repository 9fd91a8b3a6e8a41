/*
 * Memory cache that holds each BitmapCache value through a SoftReference, so the garbage collector
 * may clear entries when memory runs low.
 */
package com.meltavex.concept.android.img;

import com.meltavex.concept.android.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

public class SoftBitmapCache extends BaseMemoryCache {
    private static Reference createSoftReference(ImageLoaderUtils$BitmapCache value) {
        return new SoftReference(value);
    }

    @Override
    protected final Reference createReference(Object value) {
        // Values must be BitmapCache instances; anything else makes the cast throw
        // ClassCastException.
        return SoftBitmapCache.createSoftReference((ImageLoaderUtils$BitmapCache)value);
    }
}
