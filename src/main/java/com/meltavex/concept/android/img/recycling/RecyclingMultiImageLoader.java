/*
 * Shows the first usable image from a list of URLs in one view. loadFirstAvailable checks the
 * memory cache for each URL in order and completes at the first hit. Otherwise it builds a loader
 * that asks RecyclingImageLoader.displayImage for one URL at a time with the memory cache turned
 * off, moving on from each onLoadFailed callback. Once the list is used up and the caller's
 * options allow the memory cache, the first HTTP or HTTPS URL is tried once more with the caller's
 * options. The callbacks record resolvedUrl, resultDrawable or failReason, and notifyResult passes
 * that outcome to the caller's listener.
 */
package com.meltavex.concept.android.img.recycling;

import android.os.Handler;

import com.meltavex.concept.android.img.recycling.FailReason.FailType;
import com.meltavex.concept.android.img.recycling.RecyclingUtils$Scheme;

/**
 * <p>
 * Title: RecyclingMultiImageLoader
 * </p>
 * <p>
 * Description: 多URL加载类。如果指定编号的图片已缓存，那么直接把它显示到ImageView上；如果未缓存，则尝试加载，加载失败尝试加载下一张
 * </p>
 */
public class RecyclingMultiImageLoader {
	/**
	 * 使用的参数选项。有不少选项能被忽略使用。
	 */
	private LoadOptions options;
	/**
	 * ImageLoadingListener。
	 */
	ImageLoadingListener listener;
	/**
	 * 保存异步加载任务的结果。
	 */
	RecyclingBitmapDrawable resultDrawable = null;
	/**
	 * Set by the success callbacks together with resultDrawable; notifyResult reports it as the
	 * URI that loaded.
	 */
	String resolvedUrl;
	/**
	 * Set on the final failure paths; notifyResult uses it only when resultDrawable is still null.
	 */
	FailReason failReason;
	private Handler handler;
	/**
	 * URL列表。
	 */
	private String[] urls;
	/**
	 * 本实例希望填充图片的ImageView。
	 */
	private RecyclingImageView view;
	/**
	 * 当异步加载的时候，从多个URL中获取结果。这是当前结果所在的下标。
	 */
	private int currentIndex = -1;

	/**
	 * Instances are created only in loadFirstAvailable, which sets view, urls, options and
	 * listener before the first loadNextUrl call.
	 */
	private RecyclingMultiImageLoader() {
	}

	private static void load(RecyclingImageView imgView, String[] imgUrls) {
		loadFirstAvailable(imgView, imgUrls, null, null);
	}

	private static void loadWithOptions(RecyclingImageView imgView, String[] imgUrls, LoadOptions opt) {
		loadFirstAvailable(imgView, imgUrls, opt, null);
	}

	/**
	 * 显式填入指定的Listener，本方法与 RecyclingImageLoader.displayImage 做的事情基本一样。
	 */
	public static void loadFirstAvailable(RecyclingImageView imgView, String[] imgUrls, LoadOptions opt,
			ImageLoadingListener listener) {
		// A null or empty array throws before any listener call.
		if (imgUrls == null || imgUrls.length <= 0) {
			throw new IllegalArgumentException("参数异常");
		}

		if (opt == null) {
			opt = new LoadOptions();
		}
		if (listener == null) {
			listener = RecyclingImageLoader.defaultListener;
		}
		// Rebinds the view in the engine's shared map before the cache scan, replacing whatever
		// key an earlier load left there.
		RecyclingLoadImageEngine.associateViewUrl(imgView, "");
		// 检查所有的URL是否在缓存命中
		for (String url : imgUrls) {
			// For URLs a, b, c with a cache hit on b: a and b each get onLoadCancelled, then b
			// gets onLoadComplete, and c is never checked.
			listener.onLoadCancelled(url, imgView, opt);
			RecyclingBitmapDrawable d = RecyclingImageLoader.getValidCachedDrawable(url, opt);
			if (d != null) {
				listener.onLoadComplete(url, imgView, opt, d);
				return;
			}
		}
		// 如果没命中，那就把每一个url填入ImageView
		RecyclingMultiImageLoader loader = new RecyclingMultiImageLoader();
		new Handler();
		loader.view = imgView;
		loader.urls = imgUrls;
		loader.options = opt;
		loader.listener = listener;
		loader.loadNextUrl();
	}

	/**
	 * 尝试加载URL列表中的下一个资源
	 */
	final void loadNextUrl() {
		// 先增加索引，使其可以定位URL中的下一个
		final LoadOptions newOpt = new LoadOptions(options);
		// newOpt is built from options with memoryCacheEnabled turned off for the per-URL
		// attempts; the final retry below reads options.memoryCacheEnabled instead.
		newOpt.memoryCacheEnabled = false;
		// currentIndex starts at -1, so the first call tries urls[0] and each failure callback
		// advances it by one.
		currentIndex++;

		if (currentIndex < urls.length) {
			final String newUrl = urls[currentIndex];
			RecyclingImageLoader.displayImage(view, newUrl, newOpt, new ImageLoadingListener() {

				@Override
				public void onLoadStarted(String imageUri, RecyclingImageView view, LoadOptions options) {
					// The caller's listener hears each per-URL start but none of the per-URL
					// failures.
					RecyclingMultiImageLoader.this.listener.onLoadStarted(imageUri, view, options);
				}

				@Override
				public void onLoadFailed(String imageUri, RecyclingImageView view, LoadOptions options, FailReason failReason) {
					// 这张图片加载失败，我们顺着找List里下一个URL试试好了
					loadNextUrl();
				}

				@Override
				public void onLoadComplete(String imageUri, RecyclingImageView view, LoadOptions options,
						RecyclingBitmapDrawable loadedDrawable) {
					// 这张图片加载成功！
					resolvedUrl = imageUri;
					resultDrawable = loadedDrawable;
					notifyResult();
				}

				@Override
				public void onLoadCancelled(String imageUri, RecyclingImageView view, LoadOptions options) {
				}

				@Override
				public void onProgress(int current, int total) {
					if (RecyclingMultiImageLoader.this.listener != null) {
						RecyclingMultiImageLoader.this.listener.onProgress(current, total);
					}
				}

				@Override
				public boolean isLoadCancelled() {
					return listener != null ? listener.isLoadCancelled() : false;
				}

				@Override
				public int getLoadLimit() {
					return 10;
				}

			});
		} else {
			// 所有URL尝试结束
			currentIndex = -1;
			if (options.memoryCacheEnabled) {
				for (final String url : urls) {
					RecyclingUtils$Scheme s = RecyclingUtils$Scheme.fromUrl(url);
					if (s == RecyclingUtils$Scheme.HTTP || s == RecyclingUtils$Scheme.HTTPS) {
						RecyclingImageLoader.displayImage(view, url, options, new ImageLoadingListener() {

							@Override
							public void onLoadStarted(String imageUri, RecyclingImageView view, LoadOptions options) {
								RecyclingMultiImageLoader.this.listener.onLoadStarted(imageUri, view, options);
							}

							@Override
							public void onLoadFailed(String imageUri, RecyclingImageView view, LoadOptions options,
									FailReason failReason) {
								RecyclingMultiImageLoader.this.failReason = failReason;
								notifyResult();
							}

							@Override
							public void onLoadComplete(String imageUri, RecyclingImageView view, LoadOptions options,
									RecyclingBitmapDrawable loadedDrawable) {
								resolvedUrl = imageUri;
								resultDrawable = loadedDrawable;
								notifyResult();

							}

							@Override
							public void onLoadCancelled(String imageUri, RecyclingImageView view, LoadOptions options) {
							}

							@Override
							public void onProgress(int current, int total) {
								if (RecyclingMultiImageLoader.this.listener != null) {
									RecyclingMultiImageLoader.this.listener.onProgress(current, total);
								}
							}

							@Override
							public boolean isLoadCancelled() {
								return listener != null ? listener.isLoadCancelled() : false;
							}

							@Override
							public int getLoadLimit() {
								return 10;
							}

						});

						// Only the first HTTP or HTTPS URL in the list gets this retry.
						return;
					}
				}
				failReason = new FailReason(FailType.NETWORK_DENIED, null);
				notifyResult();
			} else {
				failReason = new FailReason(FailType.NETWORK_DENIED, null);
				notifyResult();
			}
		}
	}

	private void loadFromNetwork() {
		if (options.memoryCacheEnabled) {
			for (final String url : urls) {
				RecyclingUtils$Scheme s = RecyclingUtils$Scheme.fromUrl(url);
				if (s == RecyclingUtils$Scheme.HTTP || s == RecyclingUtils$Scheme.HTTPS) {
					RecyclingImageLoader.displayImage(view, url, options, new ImageLoadingListener() {

						@Override
						public void onLoadStarted(String imageUri, RecyclingImageView view, LoadOptions options) {
							RecyclingMultiImageLoader.this.listener.onLoadStarted(imageUri, view, options);
						}

						@Override
						public void onLoadFailed(String imageUri, RecyclingImageView view, LoadOptions options,
								FailReason failReason) {
							RecyclingMultiImageLoader.this.failReason = failReason;
							notifyResult();
						}

						@Override
						public void onLoadComplete(String imageUri, RecyclingImageView view, LoadOptions options,
								RecyclingBitmapDrawable loadedDrawable) {
							resolvedUrl = imageUri;
							resultDrawable = loadedDrawable;
							notifyResult();

						}

						@Override
						public void onLoadCancelled(String imageUri, RecyclingImageView view, LoadOptions options) {
						}

						@Override
						public void onProgress(int current, int total) {
							if (RecyclingMultiImageLoader.this.listener != null) {
								RecyclingMultiImageLoader.this.listener.onProgress(current, total);
							}
						}

						@Override
						public boolean isLoadCancelled() {
							return listener != null ? listener.isLoadCancelled() : false;
						}

						@Override
						public int getLoadLimit() {
							return 10;
						}

					});

					return;
				}
			}
			failReason = new FailReason(FailType.NETWORK_DENIED, null);
			notifyResult();
		} else {
			failReason = new FailReason(FailType.NETWORK_DENIED, null);
			notifyResult();
		}
	}

	/**
	 * Success wins whenever a drawable was stored; otherwise onLoadFailed is sent with a null URI
	 * and the recorded failReason.
	 */
	final void notifyResult() {
		if (resultDrawable != null) {
			listener.onLoadComplete(resolvedUrl, view, options, resultDrawable);
		} else {
			listener.onLoadFailed(null, view, options, failReason);
		}
	}
}
