/*
 * Loads one image per task on a worker thread. run first waits while the shared pause flag is set
 * and drops the task if its view has been bound to another key. It then takes a lock shared by
 * every task for the same URI and picks a decoder from the URL scheme. A decoded drawable goes to
 * the memory cache and, unless the view was reused or the thread interrupted, to the listener's
 * onLoadComplete; each caught error becomes an onLoadFailed with a matching FailType. The
 * view-to-key map, the per-URI lock map and the pause flag are static and shared by all tasks.
 */
package com.meltavex.concept.android.img.recycling;

import android.os.Handler;
import android.widget.ImageView;

import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;
import com.meltavex.concept.android.utils.Methods;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public class RecyclingLoadImageEngine implements Runnable {

	private static final String UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. You should implement this support yourself (BaseImageDownloader.getStreamFromOtherSource(...))";

	/**
	 * Keyed by the view's hashCode; isViewReused compares a task's cacheKey with this entry, so
	 * binding a view to another key makes older tasks for it stale.
	 */
	private static Map viewUrls = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * One lock per URI string, so tasks for the same URI load one after another; as a WeakHashMap,
	 * an entry can vanish once its key string is not otherwise reachable, and a later lookup then
	 * creates a fresh lock.
	 */
	private static Map urlLocks = new WeakHashMap<String, ReentrantLock>();
	/**
	 * Also used as the monitor for pausing: resume clears it and calls notifyAll inside
	 * synchronized(paused), waking tasks blocked in waitIfPausedAndStale.
	 */
	private static AtomicBoolean paused = new AtomicBoolean(false);

	/**
	 * Written by run on the worker thread and read later by the cache and callback runnables it
	 * posts.
	 */
	RecyclingBitmapDrawable drawable = null;

	protected final RecyclingImageView view;
	protected final LoadOptions options;
	protected final ImageLoadingListener listener;

	final String url;
	final String cacheKey;

	private final ReentrantLock lock;

	/**
	 * 抛回主线程的用handler
	 */
	private Handler handler;

	public RecyclingLoadImageEngine(RecyclingImageView imageView, String uri, LoadOptions options,
			ImageLoadingListener listener) {
		super();
		this.view = imageView;
		this.url = uri;
		this.options = options;
		this.listener = listener;

		cacheKey = RecyclingUtils.buildCacheKey(uri, options);

		ReentrantLock lock = (ReentrantLock) urlLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			urlLocks.put(uri, lock);
		}
		this.lock = lock;

		// new Handler() binds to the calling thread's looper, so a handler exists only when the
		// task is built on the main thread; otherwise runOnMainThread runs callbacks directly on
		// whatever thread calls it.
		if (Methods.isOnMainThread()) {
			handler = new Handler();
		} else {
			handler = null;
		}
	}

	private static ReentrantLock getLock(String uri) {
		ReentrantLock lock = (ReentrantLock) urlLocks.get(uri);
		if (lock == null) {
			lock = new ReentrantLock();
			urlLocks.put(uri, lock);
		}
		return lock;
	}

	/**
	 * 让所有图片加载线程等待
	 */
	public static void pause() {
		paused.set(true);
	}

	static void forgetViewUrl(ImageView imageView) {
		if (imageView != null) {
			viewUrls.remove(imageView.hashCode());
		}
	}

	static void associateViewUrl(ImageView imageView, String url) {
		if (imageView != null) {
			viewUrls.put(imageView.hashCode(), url);
		}
	}

	private void fireFailure(final FailReason.FailType failType, final Throwable failCause,
			final RecyclingImageView imageView, final String url, final LoadOptions options,
			final ImageLoadingListener listener) {
		// The failure is dropped if the interrupt flag is set, and the posted runnable checks
		// again in case the view was rebound before it ran.
		if (!isThreadInterrupted()) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (!isViewReused()) {
						listener.onLoadFailed(url, imageView, options, new FailReason(failType, failCause));
					}
				}
			});
		}
	}

	private void runOnMainThread(Runnable r) {
		if (r != null) {
			// Posts only from a background thread that has a handler; on the main thread, or with
			// no handler, r runs synchronously on the current thread.
			if (!Methods.isOnMainThread() && handler != null) {
				if (handler != null) {
					handler.post(r);
				}
			} else {
				r.run();
			}
		}
	}

	private static String getViewUrl(ImageView imageView) {
		return imageView != null ? (String) viewUrls.get(imageView.hashCode()) : null;
	}

	public static void resume() {
		synchronized (paused) {
			paused.set(false);
			paused.notifyAll();
		}
	}

	/**
	 * 清除加载图片和每一张图片加载同步锁
	 */
	private static void clearMaps() {
		viewUrls.clear();
		urlLocks.clear();
	}

	/**
	 * 判断是否子线程被中断
	 */
	private static boolean isThreadInterrupted() {

		// Thread.interrupted also clears the flag, so of two checks in a row only the first
		// reports the interrupt.
		if (Thread.interrupted()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 暂停时等待恢复，然后返回视图是否已被重用（等待被中断时返回true）
	 */
	private boolean waitIfPausedAndStale() {
		synchronized (paused) {
			// The loop re-checks the flag after each wake-up, so a pause set again before this
			// thread gets the monitor keeps it waiting; an interrupt while waiting counts as
			// stale.
			while (paused.get()) {
				try {
					paused.wait();
				} catch (InterruptedException e) {
					return true;
				}
			}
		}

		return isViewReused();
	}

	/**
	 * 比较视图是否被重用，已被重用就不继续加载图片，否则，加载图片
	 */
	final boolean isViewReused() {
		boolean imageViewWasReused = false;
		// A task without a view is never treated as reused.
		if (view == null) {
			return imageViewWasReused;
		}
		String currentCacheKey = getViewUrl(view);
		// A missing entry also counts as reused, for example after forgetViewUrl removed it.
		imageViewWasReused = !cacheKey.equals(currentCacheKey);
		return imageViewWasReused;
	}

	@Override
	public void run() {
		if (waitIfPausedAndStale()) {
			return;
		}

		// Held for the whole load, so a second task for the same URI waits until this one has
		// decoded.
		lock.lock();
		drawable = null;
		try {
			// 获取子线程中网络或者文件的流
			if (drawable == null) {
				RecyclingUtils$Scheme s = RecyclingUtils$Scheme.fromUrl(url);
				try {
					switch (s) {
					case HTTP:
					case HTTPS:
						drawable = RecyclingUtils.loadImage(url, options, handler, listener);
						break;
					case FILE:
						// 解码文件
						drawable = RecyclingUtils.decodeFileToDrawable(url, options);
						break;
					case CONTENT:
						// 从contentprovider加载
						InputStream is = RecyclingUtils.openContentStream(url);
						drawable = RecyclingUtils.decodeFromStream(url, is, options);
						break;
					case ASSETS:
						// 从资源加载
						InputStream is1 = RecyclingUtils.openAssetStream(url);
						drawable = RecyclingUtils.decodeFromStream(url, is1, options);
						break;

					case DRAWABLE:
						drawable = RecyclingUtils.decodeResourceToDrawable(url, options);
						break;

					case UNKNOWN:
					default:
						// Caught by the UnsupportedOperationException handler below and reported
						// as UNKNOWN.
						throw new UnsupportedOperationException(String.format(UNSUPPORTED_SCHEME, url));

					}

					// 放置到缓存
					if (drawable != null) {
						// The cache write is queued or run before the checks below, so it happens
						// even if they end the task.
						runOnMainThread(new Runnable() {
							@Override
							public void run() {
								RecyclingImageLoader.putIntoMemoryCache(cacheKey, drawable);
							}
						});
					}

					// 视图已被重用或者线程被中断，则结束
					if (isViewReused() || isThreadInterrupted()) {
						return;
					}

					// 加载未正常完成
					if (drawable == null) {
						fireFailure(FailReason.FailType.UNKNOWN, null, view, url, options, listener);
					}
				} catch (RecyclingUtils$NetworkException e) {
					e.printStackTrace();
					fireFailure(FailReason.FailType.NETWORK_DENIED, e, view, url, options, listener);
					return;// 捕获到异常就退出加载图片
				} catch (FileNotFoundException e) {
					e.printStackTrace();

					fireFailure(FailReason.FailType.UNKNOWN, e, view, url, options, listener);
					return;
				} catch (IOException e) {
					e.printStackTrace();

					fireFailure(FailReason.FailType.IO_ERROR, e, view, url, options, listener);
					return;
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					fireFailure(FailReason.FailType.OUT_OF_MEMORY, e, view, url, options, listener);
					return;
				} catch (UnsupportedOperationException e) {
					// 无头协议
					e.printStackTrace();
					fireFailure(FailReason.FailType.UNKNOWN, e, view, url, options, listener);
					return;
				} catch (Exception e) {
					e.printStackTrace();
					fireFailure(FailReason.FailType.UNKNOWN, e, view, url, options, listener);
					return;
				}
			}
		} finally {
			lock.unlock();
		}

		// 任务已取消
		if (isViewReused() || isThreadInterrupted()) {
			return;
		}
		// When drawable is null, onLoadFailed was already sent inside the try; with
		// requireMainThread false the completion runnable still runs and passes a null drawable,
		// and with it true nothing more is sent.
		if (drawable != null || !options.requireMainThread) { // 加载失败且设置了该选项时，不抛回主线程回调结果
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					if (!isViewReused()) {
						listener.onLoadComplete(url, view, options, drawable);
						// Removes the view's entry after delivery, so any task for this view that
						// checks afterwards finds no entry and treats itself as reused.
						forgetViewUrl(view);
					}
				}
			});
		}
	}

}
