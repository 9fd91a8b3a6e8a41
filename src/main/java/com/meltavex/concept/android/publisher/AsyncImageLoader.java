/*
 * Loads photo thumbnails off the main thread using a pool of at most three workers and a 30-slot
 * queue. loadImage tags the view with the photo and returns a cached bitmap at once. Otherwise it
 * queues a task that decodes the thumbnail and posts it to a per-call handler, which caches it and
 * fires the callback only if the view still shows that photo. When the queue is full, the oldest
 * queued task is dropped and posted back through the shared handler if its view still wants it and
 * nothing is cached yet.
 */
package com.meltavex.concept.android.publisher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.meltavex.concept.android.img.ImageUtil;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {

	private int maxThreads;
	private int releaseResUnused;
	private int retryCount;
	private Context context = null;
	private int queueSize = 30;
	AsyncImageLoader$ImageCallback callback = null;
	ThreadPoolExecutor executor;
	Bitmap defaultBitmap = null;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			AsyncImageLoader$LoadTask task = (AsyncImageLoader$LoadTask) message.obj;
			if (executor != null)
				executor.execute(task);
		}
	};

	public AsyncImageLoader(Context context, AsyncImageLoader$ImageCallback callback,
			Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
		// With zero core threads and a three-second keep-alive, idle workers exit. queueSize is
		// already 30 here because field initialisers run before the constructor body.
		executor = new ThreadPoolExecutor(0, 3, 3L, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(queueSize),
				new ThreadPoolExecutor.DiscardOldestPolicy() {
					@Override
					public void rejectedExecution(Runnable r,
							ThreadPoolExecutor e) {
						if (!e.isShutdown()) {
							// 丢弃队列中最旧的任务，执行新任务；被丢弃的任务如果仍需要，则重新投递
							Runnable runnable = e.getQueue().poll();
							e.execute(r);
							if (runnable instanceof AsyncImageLoader$LoadTask) {
								AsyncImageLoader$LoadTask task = (AsyncImageLoader$LoadTask) runnable;
								// Resubmits only when the view's tag still equals this task's
								// photo, meaning the view was not rebound to another photo
								// meanwhile.
								if (task.getData() != null
										&& task.getData().equals(
												task.getView().getTag())) {
									if(InputPublisherFragment.getCachedBitmap(((InputPublisherFragment$PhotoInfoStructure)task.getData()).id)==null)
									{
										Message message = handler.obtainMessage();
										message.obj = task;
										message.sendToTarget();
									}
								}
							}
						}
					}
				});
		this.context = context;
		this.callback = callback;
	}

	final Bitmap decodeThumbnail(InputPublisherFragment$PhotoInfoStructure photoInfo) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(
					context.getContentResolver(), photoInfo.id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			// Falls back to decoding the file path when the media store returns no micro
			// thumbnail.
			if (bitmap == null)
				bitmap = ImageUtil.decodeBitmap(photoInfo.path, -1, 0x4000);
			if (bitmap != null) {
				bitmap = ImageUtil.adjustOrientation(photoInfo.path, bitmap);
			}
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when both sources fail or decoding throws, including OutOfMemoryError.
		return bitmap;
	}

	public final Bitmap loadImage(final ImageView imageView,
			final InputPublisherFragment$PhotoInfoStructure imageUrl) {

		// 把当前要显示的图片信息保存到imageView的tag中
		imageView.setTag(imageUrl);

		// 先从缓存中取图片
		Bitmap bitmap = InputPublisherFragment
				.getCachedBitmap(imageUrl.id);
		if (bitmap == null) {

			// 子线程通过Handler把消息给主线程，然后由主线程设置图片最终被加载出来的时候，要执行什么样的动作
			Handler childhandler = new Handler() {

				public void handleMessage(Message msg) {

					// The tag check drops results for views rebound to another photo, and the
					// cache check avoids replacing a bitmap already stored.
					if (imageUrl.equals(imageView.getTag())
							&& InputPublisherFragment.getCachedBitmap(imageUrl.id) == null
							&& callback != null) {

						// 已经加载好的图片bitmap
						Bitmap bitmap = (Bitmap) msg.obj;
						// 如果加载好的图片不存在, 把默认图片赋值
						if (bitmap == null) {
							bitmap = defaultBitmap;
						}
						// 添加入缓存
						InputPublisherFragment.putCachedBitmap(imageUrl.id,
								bitmap);
						// 回调方法
						callback.onImageLoaded(imageView, bitmap);
						
			
					}
				}
			};

			// 启动我们线程池中的线程对应的方法
			AsyncImageLoader$LoadTask task = new AsyncImageLoader$LoadTask(this, imageUrl, childhandler, imageView);
			executor.execute(task);
			return null;
		}
		return bitmap;

	}

	private void releaseResources() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (callback != null)
			callback = null;
	}

	public final void destroy() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
		if (callback != null)
			callback = null;
	}

}
