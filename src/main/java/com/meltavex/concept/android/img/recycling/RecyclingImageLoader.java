/*
 * Shows images in RecyclingImageViews through a shared LRU memory cache of
 * RecyclingBitmapDrawables. displayImage tries, in order: an empty-URL failure, the drawable the
 * view already shows, a cached drawable, and a synchronous local-resource path. Otherwise it
 * associates the view with a cache key and runs a RecyclingLoadImageEngine, either on the caller
 * thread or on one of two executors. The cache and the drawables' cache counts are kept in step:
 * each put adds a count and each removal takes one away.
 */
package com.meltavex.concept.android.img.recycling;

import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.meltavex.concept.android.debugtools.DebugManager;
import com.meltavex.concept.android.utils.Methods;
import java.util.concurrent.LinkedBlockingDeque;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RecyclingImageLoader {

    private static RecyclingImageLoader instance = null;

    public static final ImageLoadingListener defaultListener = new BaseImageLoadingListener();

    /**
     * Three fixed threads at priority 4 run loads that target a view. The queue is unbounded, so
     * the discard-oldest handler can only run once the pool is shut down.
     */
    private static ExecutorService imageExecutor = new ThreadPoolExecutor(3, 3, 60000,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(4);
            return t;
        }
    }, new ThreadPoolExecutor.DiscardOldestPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
            String msg = "ImageLoader.executor rejectedExecution(), e:" + e;
        }
    });

    /**
     * Loads with no view run here. With core size 0 and an unbounded queue, the pool starts one
     * thread when work is queued, so tasks run one at a time. The thread ends as soon as it is
     * idle.
     */
    private static ExecutorService prepareExecutor = new ThreadPoolExecutor(0, 1, 0,
            TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(4);
            return t;
        }
    }, new ThreadPoolExecutor.DiscardOldestPolicy() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
            String msg = "ImageLoader.prePareExecutor rejectedExecution(), e:" + e;
        }
    });

    private RecyclingImageLoader() {
    }

    /**
     * Capacity comes from calculateMemoryCacheSize(0.25f), and sizeOf charges each entry against
     * it in kilobytes.
     */
    LruCache<String, RecyclingBitmapDrawable> memoryCache = new LruCache<String, RecyclingBitmapDrawable>(
            RecyclingUtils.calculateMemoryCacheSize(0.25f)) {

        @Override
        protected int sizeOf(String key, RecyclingBitmapDrawable value) {
            int bitmapSize = RecyclingUtils.getBitmapSize(value) / 1024;
            String msg = "bitmapSize=" + bitmapSize + "  ,mMemoryCache Size="
                    + memoryCache.size();
            // Kilobytes are rounded down with a floor of 1. For example, 40,000 bytes cost 39, and
            // a 500-byte bitmap costs 1 rather than 0.
            return bitmapSize == 0 ? 1 : bitmapSize;
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, RecyclingBitmapDrawable oldValue,
                RecyclingBitmapDrawable newValue) {
            // Runs on eviction, explicit removal, evictAll and replacement by put. It drops the
            // cache count that putIntoMemoryCache added, and the bitmap is recycled if no view
            // shows it and it was shown before.
            oldValue.updateCacheCount(false);
        }
    };

    /**
     * Looks up a key that is already built, with no validity check; an empty or null key gives
     * null.
     */
    public static RecyclingBitmapDrawable getFromMemoryCache(String cacheKey) {
        RecyclingBitmapDrawable wrapper = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            wrapper = getInstance().memoryCache.get(cacheKey);
        }
        return wrapper;
    }

    public static RecyclingBitmapDrawable getValidCachedDrawable(String imageUrl, LoadOptions loadOptions) {
        RecyclingBitmapDrawable bd = null;
        // The key is built from both the URL and the options. A hit whose bitmap was recycled is
        // treated as a miss, but it stays in the cache.
        if (!TextUtils.isEmpty(imageUrl)) {
            String key = RecyclingUtils.buildCacheKey(imageUrl,loadOptions);
            bd = getInstance().memoryCache.get(key);
            if (bd != null && !bd.isBitmapValid()) {
                bd = null;
            }
        }
        return bd;
    }

    private static synchronized RecyclingImageLoader getInstance() {
        if (instance == null) {
            instance = new RecyclingImageLoader();
        }
        return instance;
    }

    private static void displayWithDefaults(RecyclingImageView imageView, String imageUrl) {
        displayImage(imageView, imageUrl, null, null);
    }

    public static Future displayImage(RecyclingImageView imageView, String imageUrl, LoadOptions loadOptions, ImageLoadingListener loadingListener) {
        if (loadOptions== null) {
            loadOptions = LoadOptions.create();
        }
        if (loadingListener == null) {
            loadingListener = defaultListener;
        }
        if (loadOptions.requireMainThread && !Methods.isOnMainThread()) {
            DebugManager.reportNonMainThreadCall();
            return null;
        }

        // Every call that passes the thread check first signals cancellation to the listener and
        // sets the view's associated key to empty. The real key is associated only just before a
        // load engine is created.
        loadingListener.onLoadCancelled(imageUrl,imageView,loadOptions);
        RecyclingLoadImageEngine.associateViewUrl(imageView, "");

        //没有下载地址
        if (TextUtils.isEmpty(imageUrl)){
            RecyclingLoadImageEngine.forgetViewUrl(imageView);
            // The failure reason is null, so the default listener shows failResId or clears the
            // view.
            loadingListener.onLoadFailed(imageUrl,imageView,loadOptions,null);
            return null;
        }

        //图片已经存在，不需要加载
        if (imageView != null && !needsReload(imageView,imageUrl)){
            loadingListener.onLoadComplete(imageUrl,imageView,loadOptions,(RecyclingBitmapDrawable) imageView.getDrawable());
            return null;
        }

        //内存中已经存在，直接设置加载完成
        RecyclingBitmapDrawable bd = getValidCachedDrawable(imageUrl,loadOptions);
        if (bd != null){
            loadingListener.onLoadComplete(imageUrl,imageView,loadOptions,bd);
            return null;
        }

        RecyclingUtils$Scheme scheme = RecyclingUtils$Scheme.fromUrl(imageUrl);
        // Synchronous drawable-scheme URLs are decoded on this thread through
        // displayLocalResource. The unwrapped part must parse as an int, or Integer.valueOf throws
        // NumberFormatException. Success is judged by what the view ends up showing.
        if (loadOptions.synchronous && RecyclingUtils$Scheme.DRAWABLE == scheme){
            String resIdStr = RecyclingUtils$Scheme.DRAWABLE.unwrap(imageUrl);
            int resId = Integer.valueOf(resIdStr);
            displayLocalResource(imageView,resId,loadOptions);
            Drawable shown = imageView != null ? imageView.getDrawable() : null;
            if (shown instanceof RecyclingBitmapDrawable) {
                loadingListener.onLoadComplete(imageUrl, imageView, loadOptions, (RecyclingBitmapDrawable) shown);
            } else {
                loadingListener.onLoadFailed(imageUrl, imageView, loadOptions, null);
            }
            return null;
        }

        //图片占位符loadingResId
        if (imageView != null && loadOptions.loadingResId > 0){
            imageView.setImageResource(loadOptions.loadingResId);
        }

        String cacheKey = RecyclingUtils.buildCacheKey(imageUrl,loadOptions);
        RecyclingLoadImageEngine.associateViewUrl(imageView,cacheKey);

        Runnable imgLoadRunnable = new RecyclingLoadImageEngine(imageView,imageUrl,loadOptions,loadingListener);

        if (loadOptions.synchronous){
            imgLoadRunnable.run();
            return null;
        }
        // Loads with a view go to the three-thread pool; preloads with a null view go to the
        // single-thread pool.
        return (Future) (imageView != null ? imageExecutor.submit(imgLoadRunnable) : prepareExecutor.submit(imgLoadRunnable));
    }

    private static boolean needsReload(RecyclingImageView imageView, String imageUrl){
        Drawable drawable = imageView.getDrawable();
        boolean reload = true;
        // Reload is skipped only for a RecyclingBitmapDrawable with a live bitmap whose cacheKey
        // equals the URL. Any other drawable, including a LayerDrawable, always reloads.
        if (drawable != null && drawable instanceof RecyclingBitmapDrawable){
            if (((RecyclingBitmapDrawable)drawable).isBitmapValid() && imageUrl.equals(((RecyclingBitmapDrawable) drawable).cacheKey)){
                reload = false;
            }
        }
        return reload;
    }

    public static void clearMemoryCache() {
        // evictAll runs entryRemoved for each entry, so drawables that were shown before and that
        // no view shows now get recycled.
        getInstance().memoryCache.evictAll();
    }

    public static void displayLocalResource(final RecyclingImageView imageView, int resourceId, LoadOptions loadOptions){
        if (resourceId <= 0) {
            return;
        }

        // This check comes after the id test, so an id of 0 or less returns quietly even off the
        // main thread.
        if (!Methods.isOnMainThread()) {
            throw new RuntimeException("loadLocalResSync() must be called in UI thread");
        }

        // Wraps the id as a drawable-scheme URL, so resources share the cache and the needsReload
        // check with network images.
        String imgUrl = RecyclingUtils$Scheme.DRAWABLE.wrap(String.valueOf(resourceId));
        final boolean needReload = needsReload(imageView, imgUrl);

        if (needReload) {

            if (loadOptions == null) {
                loadOptions = LoadOptions.create();
            }

            RecyclingBitmapDrawable bd = getValidCachedDrawable(imgUrl, loadOptions);
            if (bd== null) {
                String cacheKey = RecyclingUtils.buildCacheKey(imgUrl,loadOptions);
                // If decoding gives null, nothing is cached and the view keeps its current image.
                bd =   RecyclingUtils.decodeResourceToDrawable(imgUrl, loadOptions);
                { // put into cache
                    if (bd != null){
                        RecyclingImageLoader.putIntoMemoryCache(cacheKey, bd);
                    }
                }
            }

            if (bd != null) {
                imageView.setImageDrawable(bd);
            }
        }
    }

    private void resetMemoryCache() {
        memoryCache = new LruCache<String, RecyclingBitmapDrawable>(
                RecyclingUtils.calculateMemoryCacheSize(0.25f)) {

            @Override
            protected int sizeOf(String key, RecyclingBitmapDrawable value) {
                int bitmapSize = RecyclingUtils.getBitmapSize(value) / 1024;
                String msg = "bitmapSize=" + bitmapSize + "  ,mMemoryCache Size="
                        + memoryCache.size();
                return bitmapSize == 0 ? 1 : bitmapSize;
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, RecyclingBitmapDrawable oldValue,
                                        RecyclingBitmapDrawable newValue) {
                oldValue.updateCacheCount(false);
            }
        };


    }

    private static void preloadImage(String url) {
        // A null view sends the load to the single-thread pool with default options and listener.
        // The default listener ignores the result when the view is null.
        displayImage(null ,url,null,null);
    }

    public static void putIntoMemoryCache(String key, RecyclingBitmapDrawable bitmapDrawable) {
        if (getInstance().memoryCache != null) {
            if (bitmapDrawable != null){
                // The count is raised before put because put runs entryRemoved on a replaced
                // value. Putting the same drawable again under its key goes +1 then -1, so its
                // count is unchanged and it is not recycled in between.
                bitmapDrawable.updateCacheCount(true);
                getInstance().memoryCache.put(key,bitmapDrawable);
            }
        }
    }

}
