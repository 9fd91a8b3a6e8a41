/*
 * Background job that decodes the full image at a path for one gallery position and posts the
 * bitmap, or an empty message, to the handler that turns it into a callback.
 */
package com.meltavex.concept.android.gallery;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.utils.Methods;

class LazyGalleryLoader$2 implements Runnable {
	private LazyGalleryLoader loader;
	private GalleryActivity activity;
	private int position;
	private String url;
	private Handler handler;

	LazyGalleryLoader$2(LazyGalleryLoader loader, GalleryActivity activity,
			int position, String url, Handler handler) {
		this.activity = activity;
		this.position = position;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Off-screen positions send no message. An exception or an OutOfMemoryError sends an empty
		// message, so onLoadFailed runs.
		if (activity.isPositionVisible(position)) {
			try {
				// On a visible position each branch sends exactly one message, so the callback
				// fires once per run.
				Message message = Message.obtain();
				// A null result from the decoder also leaves obj empty, so it reaches onLoadFailed
				// just like a thrown error.
				message.obj = ImageUtil.decodeBitmap(url, false);
				handler.sendMessage(message);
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
}
