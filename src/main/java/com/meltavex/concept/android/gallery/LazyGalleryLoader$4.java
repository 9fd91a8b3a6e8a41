/*
 * Background job for getBitmap that reads the MediaStore thumbnail of an image id, rotates it by
 * the EXIF data at the path, and posts the result to its handler, which caches it and calls back.
 */
package com.meltavex.concept.android.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.meltavex.concept.android.utils.Methods;

class LazyGalleryLoader$4 implements Runnable {
	private LazyGalleryLoader loader;
	private Context context;
	private int position;
	private String url;
	private int imageId;
	private Handler handler;

	LazyGalleryLoader$4(LazyGalleryLoader loader, Context context,
			int position, String url, int imageId, Handler handler) {
		this.loader = loader;
		this.context = context;
		this.position = position;
		this.url = url;
		this.imageId = imageId;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Contexts other than GalleryActivity always count as visible. An exception or an
		// OutOfMemoryError sends an empty message, so onLoadFailed runs. An invisible position
		// sends nothing, so the callback is never called.
		try {
			boolean positionVisible = true;
			// Visibility is read on the worker thread when the job runs, so a position scrolled
			// away while queued is skipped.
			if (context instanceof GalleryActivity) {
				positionVisible =((GalleryActivity) context)
						.isPositionVisible(position);
			}
			if (positionVisible) {
				String logMessage = url + " position:" + position
						+ "-------get from Thumbnails";
				// The thumbnail kind argument comes from loader.threadCount, which the constructor
				// sets to 3 on screens of at most 800 by 480 and to 1 otherwise.
				Bitmap thumbnail = MediaStore.Images.Thumbnails
						.getThumbnail(
								context.getContentResolver(), imageId,
								loader.threadCount, null);
				Bitmap bmpBitmap = MultiImageManager
						.rotateBitmapByExif(url, thumbnail);
				Message message = Message.obtain();
				// If this is null, obj stays empty, and the handler reports onLoadFailed instead
				// of caching.
				message.obj = bmpBitmap;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e);
			Message message = Message.obtain();
			handler.sendMessage(message);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e);
			Message message = Message.obtain();
			handler.sendMessage(message);
		}
	}
}
