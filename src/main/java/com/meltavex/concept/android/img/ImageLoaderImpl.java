/*
 * Backs ImageLoader with a MemoryCacheAware keyed by request type and resource id or path. Every
 * load entry point first passes its response through loadFromFile, which numbers the request and
 * wraps the response in ResponseWrapper so successful deliveries land in this cache. onLoaded and
 * getCache evict entries whose bitmaps were recycled, and a newly loaded bitmap only replaces a
 * cached one with a larger sample size.
 */
package com.meltavex.concept.android.img;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.cache.memory.MemoryCacheAware;

class ImageLoaderImpl extends ImageLoader {
    MemoryCacheAware memoryCache;

    public ImageLoaderImpl(MemoryCacheAware mcaware) {
        memoryCache = mcaware;
    }

    private ImageLoader.Response loadFromFile(ImageLoader.Request request, ImageLoader.Response response2) {
        // An index of zero or below counts as unassigned and takes the next value of
        // requestCounter.
        if (null != request && request.index <= 0) {
            request.index = requestCounter.getAndIncrement();
        }
        // Null stays null and an existing wrapper is reused, so a response routed here twice is
        // wrapped once.
        return response2 == null || response2 instanceof ImageLoaderImpl$ResponseWrapper ? response2 : new ImageLoaderImpl$ResponseWrapper(this, request, response2);
    }

    static String getTempFilePath(ImageLoader.Request request) {
        String result = null;
        if (request != null) {
            final int type = request.getType();
            String hash = type + "_";
            // Type 2 keys on the resource id, others on the path: resId 17 gives "2_17", type 1
            // with path "x.jpg" gives "1_x.jpg". A null request gives null, which callers treat as
            // no key.
            result = type == 2 ? hash + request.getResId() : hash + request.getPath();
        }
        return result;
    }

    @Override
    public final void onLoaded(final ImageLoader.Request request, final ImageLoaderUtils$BitmapCache cache) {
        final String s = getTempFilePath(request);
        if (!TextUtils.isEmpty(s) && cache != null && !cache.bitmap.isRecycled()) {
            ImageLoaderUtils$BitmapCache cachedEntry = (ImageLoaderUtils$BitmapCache) memoryCache.get(s);
            // A recycled entry is dropped and handled as a miss.
            if (cachedEntry != null && cachedEntry.bitmap.isRecycled()) {
                memoryCache.remove(s);
                cachedEntry = null;
            }
            if (cachedEntry != null) {
                // A smaller sample size means more pixels: cached 4 and new 2 replaces, new 8
                // keeps the cached entry.
                if (cachedEntry.sampleSize > cache.sampleSize) {
                    memoryCache.put(s, cache);
                }
            } else {
                memoryCache.put(s, cache);
            }
        }
    }

    @Override
    public final boolean loadFromResources(final Resources res, final ImageLoader.Request request, final ImageLoader.Response response2) {
        return super.loadFromResources(res, request, loadFromFile(request, response2));
    }

    @Override
    public final boolean loadForView(final View view, final ImageLoader.Request request, final ImageLoader.Response response2) {
        return super.loadForView(view, request, loadFromFile(request, response2));
    }

    @Override
    public final boolean load(final ImageLoader.Request request, final ImageLoader.Response response2) {
        return super.load(request, loadFromFile(request, response2));
    }

    @Override
    public final void release() {
        memoryCache.clear();
    }

    @Override
    public final void cancelRequest(ImageLoader.Request request) {
        final String tempFilePath = getTempFilePath(request);
        if (!TextUtils.isEmpty(tempFilePath)) {
            // Only this request's memory-cache entry is removed.
            memoryCache.remove(tempFilePath);
        }
    }

    @Override
    public final boolean loadWithoutView(final ImageLoader.Request request, final ImageLoader.Response response2) {
        return super.loadWithoutView(request,loadFromFile(request, response2));
    }

    @Override
    public final Bitmap fetchBitmap(final ImageLoader.Request request) {
        ImageLoaderUtils$BitmapCache bitmapcache = getCache(request);
        if (bitmapcache != null) {
            final Bitmap bitmap = bitmapcache.bitmap;
            // Only a live bitmap is returned; a miss, a null bitmap or a recycled one all give
            // null.
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            }
        }
        return null;
    }

    @Override
    public final boolean loadFromAssets(ImageLoader.Request request, ImageLoader.Response response2) {
        return super.loadFromAssets(request, loadFromFile(request, response2));
    }

    @Override
    public final ImageLoaderUtils$BitmapCache getCache(final ImageLoader.Request request) {
        final String tempFilePath = getTempFilePath(request);
        ImageLoaderUtils$BitmapCache cache;
        if (!TextUtils.isEmpty(tempFilePath)) {
            cache = (ImageLoaderUtils$BitmapCache) memoryCache.get(tempFilePath);
            if (null != cache) {
                if (cache.bitmap != null && !cache.bitmap.isRecycled()) {
                    // a cached bitmap sampled more coarsely than requested is not reused
                    if (ImageLoaderUtils.calculateSampleSize(cache.width, cache.height, request.getSizeKey()) < cache.sampleSize && !request.isDiskCacheEnabled()) {
                        // The entry stays cached; only this lookup misses, and only when the
                        // request has disk caching off.
                        cache = null;
                    }
                } else {
                    // Null or recycled bitmaps are evicted so later lookups miss cleanly.
                    memoryCache.remove(tempFilePath);
                    cache = null;
                }
            }
        } else {
            cache = null;
        }
        return cache;
    }

    @Override
    protected final void download(final ImageLoader.Request request, final ImageLoader.Response response2) {
        super.download(request, loadFromFile(request, response2));
    }
}
