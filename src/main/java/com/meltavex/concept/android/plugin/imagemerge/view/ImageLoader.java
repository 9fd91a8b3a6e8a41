/*
 * Decodes image files at reduced resolution. computeSampleSize reads only the image bounds to pick
 * an integer sample size, and the decode methods put it into BitmapFactory options.
 * decodeWithRetry then performs the decode, retrying after OutOfMemoryError with larger sample
 * sizes, and a failed decode yields null.
 */
package com.meltavex.concept.android.plugin.imagemerge.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageLoader {
	private static final String LOG_TAG = null;

	static {
		ImageLoader.class.getName();
	}

	/**
	 * 根据采样率进行手机屏幕适配
	 * 
	 * @param path
	 *            图片的路径
	 * @param maxWidth
	 *            进行处理后的图片最大宽度
	 * @param maxHeight
	 *            进行处理后的图片最大高度
	 * @return 采样解码后的Bitmap
	 */
	public static Bitmap decodeSampled(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int sampleSize = computeSampleSize(path, maxWidth, maxHeight);
		opts.inSampleSize = sampleSize;
		opts.inDither = false;
		opts.inJustDecodeBounds = false;

		return decodeWithRetry(path, opts);
	}

	/**
	 * 根据采样率进行手机屏幕适配
	 * 
	 * @param path
	 *            图片的路径
	 * @param maxWidth
	 *            进行处理后的图片最大宽度
	 * @param maxHeight
	 *            进行处理后的图片最大高度
	 * @param options
	 *            自定义的位图操作参数
	 * @return 采样解码后的Bitmap对象
	 */
	private static Bitmap decodeSampledWithConfig(String path, int maxWidth, int maxHeight, Bitmap.Config bitmapConfig,
			BitmapFactory.Options options) {
		if (options == null) {
			options = new BitmapFactory.Options();
		}
		// The caller's options object is modified in place: its sample size, dither and bounds
		// flags are overwritten.
		int sampleSize = computeSampleSize(path, maxWidth, maxHeight);
		options.inSampleSize = sampleSize;
		options.inDither = false;
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = bitmapConfig;        //设置位图配置
		return decodeWithRetry(path, options);
	}

	private static Bitmap decodeWithRetry(String path, BitmapFactory.Options options) {
		Bitmap result = null;
		int decodeTry = 0;
		try {
			// Retries only after running out of memory, with a larger sample size
			while (++decodeTry < 4) {
				try {
					// Trace with sample size 2: the first OutOfMemoryError retries at 2 after a
					// GC, the second at 4, and a third ends the loop with null, since at most
					// three decodes run. Without options, the first retry uses sample size 2.
					result = options != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeFile(path);
					break;
				} catch (OutOfMemoryError oom) {
					System.gc();
					if (options == null) {
						options = new BitmapFactory.Options();
						options.inSampleSize = 2;
						options.inDither = false;
						options.inJustDecodeBounds = false;
					} else if (decodeTry > 1) {
						options.inSampleSize *= 2;
					}
				} catch (Exception e) {
					break;
				}
			}
		} catch (Throwable e) {
			throw e;
		}
		return result;
	}

	private static int computeSampleSize(String path, int maxWidth, int maxHeight) {
		int sampleSize = 1;

		if (maxWidth == 0 || maxHeight == 0) {
			return sampleSize;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		float ratio = opts.outHeight * 1.0f / opts.outWidth;
		float requiredRatio = maxHeight * 1.0f / maxWidth;
		if (ratio >= requiredRatio) {
			// Divides by the smaller of the two side ratios so the decoded image covers maxWidth ×
			// maxHeight; e.g. 3000×6000 with a 1000×1000 limit gives 3, which BitmapFactory rounds
			// down to 2, and results below 1 decode at full size.
			sampleSize = opts.outWidth / maxWidth;
		} else {
			sampleSize = opts.outHeight / maxHeight;
		}

		return sampleSize;
	}

}
