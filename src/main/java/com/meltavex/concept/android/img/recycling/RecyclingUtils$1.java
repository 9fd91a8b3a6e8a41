/*
 * Download callback that loadImage gives to HttpManager. It passes throttled progress to an
 * ImageLoadingListener, either directly or by posting to a Handler. onContentLength stores the
 * expected size, and onSuccess compares the saved file against it, setting the shared
 * AtomicBoolean only on an exact match; loadImage reads that flag after the request returns.
 * onFailure runs the base failure handling and then throws RecyclingUtils$NetworkException.
 */
package com.meltavex.concept.android.img.recycling;

import android.os.Handler;

import com.meltavex.concept.newnet.FileHttpResponseHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

final class RecyclingUtils$1 extends FileHttpResponseHandler {
	private long lastUpdateTime = 0;
	/**
	 * Starts at -1 so the first value reported always differs from it.
	 */
	private int lastProgress = -1;
	private int updateInterval = 0;
	private long expectedLength = 0;
	private Handler handler;
	final ImageLoadingListener listener;
	private AtomicBoolean downloaded;

	RecyclingUtils$1(ImageLoadingListener listener, Handler handler, AtomicBoolean downloaded) {
		super();
		this.listener = listener;
		this.handler = handler;
		this.downloaded = downloaded;
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (listener != null) {
			updateInterval = listener.getLoadLimit();
		}
	}
	private void verifyFileLength(File file) {
		// A null file or any length mismatch leaves the flag false, so loadImage drops the
		// download and throws RecyclingUtils$NetworkException.
		if (file == null || file.length() != expectedLength) {
			String errMsg = "文件长度下载不匹配" + ", " + "orgfileLength:" + expectedLength + ", " + "downloadfileLength:" + ((file == null) ? "null" : file.length());
		} else {
			downloaded.set(true);
		}
	}

	private void onDownloadFailed(Throwable throwable, File file) {
		super.onFailure(throwable, file);
		throw new RecyclingUtils$NetworkException(throwable);
	}

	@Override
	public final void onProgress(int bytesRead, int totalSize) {
		super.onProgress(bytesRead, totalSize);
		if (listener != null && !listener.isLoadCancelled()) {
			long curTime = System.currentTimeMillis();
			// Report when updateInterval milliseconds have passed and the value changed, when the
			// value is 100, or when it rose by at least 10 since the last report. Example: with
			// lastProgress 40, a value of 50 is reported even inside the interval, while 45 is
			// not.
			if ((curTime - lastUpdateTime >= updateInterval && bytesRead != lastProgress)
					|| bytesRead == 100 || (bytesRead != lastProgress && (bytesRead - lastProgress >= 10))) {
				if (handler != null) {
					handler.post(new RecyclingUtils$1$1(this, bytesRead, totalSize));
				} else {
					listener.onProgress(bytesRead, totalSize);
				}
				lastUpdateTime = curTime;
				lastProgress = bytesRead;
			}
		}
	}

	@Override
	public final void onSuccess(Object response) {
		verifyFileLength((File)response);
	}

	@Override
	public final void onFailure(Throwable throwable, Object fileOrData) {
		onDownloadFailed(throwable, (File)fileOrData);
	}

	@Override
	public final boolean onContentLength(int totalLength, long contentLength) {
		expectedLength = contentLength;
		return super.onContentLength(totalLength, contentLength);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}

	@Override
	public final void onCancel() {
		super.onCancel();
	}
}
