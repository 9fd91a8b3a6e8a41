/*
 * Wraps a caller's Response so delivered bitmaps are stored in the loader's memory cache, and null
 * or recycled bitmaps reach the caller as failures.
 */
package com.meltavex.concept.android.img;

import android.graphics.Bitmap;
import android.text.TextUtils;

class ImageLoaderImpl$ResponseWrapper extends ImageLoader.Response {
    private ImageLoaderImpl loaderImpl;
    private ImageLoader.Request request;
    private ImageLoader.Response response;

    public ImageLoaderImpl$ResponseWrapper(ImageLoaderImpl imageLoaderImpl, ImageLoader.Request request, ImageLoader.Response response2) {
        super();
        loaderImpl = imageLoaderImpl;
        assert request != null;
        assert response2 != null;
        this.request = request;
        response = response2;
    }

    @Override
    public final void onFailure() {
        String message = "ImageLoader.failed(), request: " + ImageLoaderImpl.describeRequest(request);
        response.onFailure();
    }

    @Override
    public final void deliver(ImageLoaderUtils$BitmapCache bitmapcache, int state) {
        // Only a non-zero state is cached, under the same key the loader looks up, and never for
        // null or recycled bitmaps.
        if (state != 0) {
            String s = ImageLoaderImpl.getTempFilePath(request);
            if (!TextUtils.isEmpty(s) && bitmapcache.bitmap != null && !bitmapcache.bitmap.isRecycled()) {
                loaderImpl.memoryCache.put(s, bitmapcache);
            }
        }
        super.deliver(bitmapcache, state);
    }

    @Override
    public final void onBitmap(Bitmap bitmap) {
        // A recycled bitmap is treated the same as a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            response.onFailure();
        } else {
            response.onBitmap(bitmap);
        }
    }
}
