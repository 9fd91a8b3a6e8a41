/*
 * Callbacks for one load, keyed by the string the loader passes as cacheKey and by the target
 * view. The view is null for preloads. displayImage calls the cancellation, failure and completion
 * hooks itself.
 */
package com.meltavex.concept.android.img.recycling;

public interface ImageLoadingListener {
    void onLoadStarted(String cacheKey, RecyclingImageView view, LoadOptions loadOptions);

    void onProgress(int progress, int total);

    void onLoadFailed(String cacheKey, RecyclingImageView view, LoadOptions loadOptions, FailReason failReason);

    void onLoadComplete(String cacheKey, RecyclingImageView view, LoadOptions loadOptions, RecyclingBitmapDrawable bitmapDrawable);

    boolean isLoadCancelled();

    void onLoadCancelled(String cacheKey, RecyclingImageView view, LoadOptions loadOptions);

    int getLoadLimit();
}
