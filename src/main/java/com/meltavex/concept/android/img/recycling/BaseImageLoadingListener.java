/*
 * Default listener that RecyclingImageLoader uses when none is given. It shows the finished
 * drawable, or on failure the failResId image or nothing, and does nothing else. It never reports
 * a cancelled load, and its load limit is fixed at 10.
 */
package com.meltavex.concept.android.img.recycling;

public class BaseImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadStarted(String cacheKey, RecyclingImageView view, LoadOptions loadOptions) {

    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onLoadFailed(String cacheKey, RecyclingImageView view, LoadOptions loadOptions, FailReason failReason) {
        if (view != null) {
            // loadOptions is dereferenced whenever view is non-null, and displayImage always
            // passes non-null options. Without a failResId the view is cleared.
            if (loadOptions.failResId > 0) {
                view.setImageResource(loadOptions.failResId);
            } else {
                view.setImageBitmap(null);
            }
        }
    }

    @Override
    public void onLoadComplete(String cacheKey, RecyclingImageView view, LoadOptions loadOptions, RecyclingBitmapDrawable bitmapDrawable) {
        if (view != null) {
            view.setImageDrawable(bitmapDrawable);
        }
    }

    @Override
    public boolean isLoadCancelled() {
        return false;
    }

    @Override
    public void onLoadCancelled(String cacheKey, RecyclingImageView view, LoadOptions loadOptions) {

    }

    private static int defaultLimit = 10;

    @Override
    public final int getLoadLimit() {
        return 10;
    }
}
