/*
 * Handles the reply to a thumbnail load on the thread that created it, with the same cache and
 * callback rules as the full-decode handler. A bitmap is cached weakly by path and reported, and
 * an empty message reports failure.
 */
package com.meltavex.concept.android.gallery;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class LazyGalleryLoader$3 extends Handler {
	private LazyGalleryLoader loader;
	private String url;
	private LazyGalleryLoader$ImageCallback callback;
	private int position;

	LazyGalleryLoader$3(LazyGalleryLoader loader, String url,
			LazyGalleryLoader$ImageCallback callback, int position) {
		this.loader = loader;
		this.url = url;
		this.callback = callback;
		this.position = position;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.obj != null) {
			 Bitmap bmp = (Bitmap) message.obj;
			// Drop the first key once the cache holds 199 entries
			if (loader.bitmapCache.size() >= 199) {
				// TreeMap order makes this the smallest path key, not the oldest.
				loader.bitmapCache.remove(loader.bitmapCache.firstKey());
			}
			loader.bitmapCache.put(url, new WeakReference(bmp));
			if (callback != null) {
				callback.onImageLoaded(position, bmp);
			}
		} else if (callback != null) {
			callback.onLoadFailed();
		}
	}
}
