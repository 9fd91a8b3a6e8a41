/*
 * Background job that decodes one photo's thumbnail on a pool thread. It passes the bitmap, which
 * may be null, to the given handler as a message with what 0, so the handler's thread applies it.
 */
package com.meltavex.concept.android.publisher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class AsyncImageLoader$LoadTask implements Runnable {
	private Handler handler;
	private Object data;
	private ImageView view;
	private AsyncImageLoader loader;

	public AsyncImageLoader$LoadTask(AsyncImageLoader loader,Object data, Handler ihd,ImageView view) {
		this.loader = loader;
		this.data = data;
		this.handler = ihd;
		this.view = view;
	}

	public final Object getData() {
		return data;
	}

	public final ImageView getView() {
		return view;
	}

	public void run() {

		// The data must be a photo info object, or this cast throws ClassCastException.
		InputPublisherFragment$PhotoInfoStructure img = (InputPublisherFragment$PhotoInfoStructure) data;
		// 这里会获取一个Bitmap， 然后发送给handler，也就是前面的ihd
		// 然后由主线程中的handler处理, 把加载好的图片交给回调
		Bitmap bitmap = loader.decodeThumbnail(img);

		Message message = handler.obtainMessage(0, bitmap);
		handler.sendMessage(message);

	}

}
