/*
 * Loads gallery bitmaps through a three-thread pool and a weak, path-keyed cache. A cache hit
 * returns the bitmap at once. A miss submits a background job paired with its own handler and
 * returns null. The bitmap arrives later through the callback, after the handler has cached it.
 */
package com.meltavex.concept.android.gallery;

import android.content.Context;
import android.graphics.Bitmap;

import com.meltavex.concept.android.utils.Variables;

import java.lang.ref.WeakReference;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LazyGalleryLoader {
	private ExecutorService executor;
	/**
	 * Maps each path to a WeakReference of its Bitmap, sorted by path. Cleared or recycled entries
	 * count as misses.
	 */
	TreeMap bitmapCache;
	int threadCount;

	private static final int MAX_THREADS = 3;
	private static final int MAX_CACHE_SIZE = 200;

	public LazyGalleryLoader() {
		executor = Executors.newFixedThreadPool(MAX_THREADS);
		bitmapCache = new TreeMap();
		// The thumbnail job uses this value as its kind argument.
		if (Variables.screenLongSide <= 800 && Variables.screenShortSide <= 480) {
			threadCount = MAX_THREADS;
		} else {
			threadCount = 1;
		}
	}

	private Bitmap loadBitmapAsync(final GalleryActivity context, final String path,
			final int position, final LazyGalleryLoader$ImageCallback imageCallback) {
		if (this.bitmapCache.containsKey(path)) {
			WeakReference softRef = (WeakReference) this.bitmapCache.get(path);
			Bitmap bitmap = (Bitmap) softRef.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			}
		}
		LazyGalleryLoader$1 handler = new LazyGalleryLoader$1(this, path, imageCallback, position);
		executor.submit(new LazyGalleryLoader$2(this, context, position, path, handler));
		return null;
	}

	/**
	 * 获取图片 1.缓存存在，直接从缓存中获取 2.缓存不存在 3.后台线程加载
	 */
	public final Bitmap getBitmap(final Context context,
			final int id, final String path, final int position,
			final LazyGalleryLoader$ImageCallback imageCallback) {
		if(context instanceof GalleryActivity){
			// An off-screen position returns null and queues nothing, so no callback follows.
			if(!((GalleryActivity)context).isPositionVisible(position)){
				return null;
			}
		}
		
		if (this.bitmapCache.containsKey(path)) {
			WeakReference softRef = (WeakReference) this.bitmapCache.get(path);
			Bitmap bitmap = (Bitmap) softRef.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				String logMessage = path + " position:" + position
						+ "-------get from softReference";
				return bitmap;
			}
		}
		LazyGalleryLoader$3 handler = new LazyGalleryLoader$3(this, path, imageCallback, position);
		executor.submit(new LazyGalleryLoader$4(this, context, position, path, id, handler));
		return null;
	}

	public final void release(){
		if (executor != null) {
			// shutdownNow interrupts running jobs and drops queued ones. After this, submit throws
			// RejectedExecutionException, so a later cache miss cannot load.
			executor.shutdownNow();
		}
		if (bitmapCache != null) {
			bitmapCache.clear();
		}
	}
}
