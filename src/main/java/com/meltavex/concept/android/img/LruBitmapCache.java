/*
 * LRU memory cache of BitmapCache values that weighs each entry by its bitmap's pixel bytes.
 */
package com.meltavex.concept.android.img;

import com.meltavex.concept.android.cache.memory.impl.LruMemoryCache;

public class LruBitmapCache extends LruMemoryCache {
    private LruBitmapCache(int maximumCacheSize) {
        super(maximumCacheSize);
    }

    private static int bitmapSize(ImageLoaderUtils$BitmapCache bitmapCache) {
        return bitmapCache == null || bitmapCache.bitmap == null?0:bitmapCache.bitmap.getRowBytes() * bitmapCache.bitmap.getHeight();
    }

    @Override
    protected final int sizeOf(String key, Object value) {
        // Row bytes times height, for example 2880*1280 = 3,686,400 for a 720x1280 ARGB_8888
        // bitmap; entries without a bitmap weigh 0.
        ImageLoaderUtils$BitmapCache cache = (ImageLoaderUtils$BitmapCache)value;
        return cache == null || cache.bitmap == null?0:cache.bitmap.getRowBytes() * cache.bitmap.getHeight();
    }
}
