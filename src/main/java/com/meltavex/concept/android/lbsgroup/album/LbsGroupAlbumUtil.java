/*
 * Helpers for group album photos: centered cropping to an aspect ratio, loading remote images into
 * ImageViews, and uploading local photo files to a room's album. The image loaders tag the view
 * with the URL and show a cached bitmap at once. Otherwise they fetch asynchronously and post the
 * result to the main-thread handler only if the view still carries that URL. Uploads start on a
 * background thread in queueUpload: a single file goes straight to uploadPhotos, whose shared
 * response object gathers the replies, while several files become one queued group request.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.img.ImageLoader.TagResponse;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.queue.GroupRequestModel;
import com.meltavex.concept.android.queue.QueueManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;

public class LbsGroupAlbumUtil {

	/**
	 * Returns null for a null bitmap and the input unchanged when either ratio term is 0.
	 * Otherwise it cuts the largest centered region with the requested width-to-height ratio,
	 * truncating the new size by integer division.
	 */
	public static Bitmap cropToRatio(Bitmap bitmap, int widthRatio, int heightRatio) {
		Bitmap ret = null;
		if (bitmap == null) {
			ret = null;
		} else if (widthRatio == 0 || heightRatio == 0) {
			ret = bitmap;
		} else {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			// Crop the largest centered region that matches the requested ratio
			float ratio = ((float) heightRatio / widthRatio) - ((float) height / width);

			// Positive means the target is relatively taller than the image. Example: 400x200 at
			// 1:1 gives 1 - 0.5 = 0.5, so the new width is 200 and x starts at (400 - 200) / 2 =
			// 100.
			if (ratio > 0) { // Image is too wide, cut some x out
				int newBitmapWidth = height * widthRatio / heightRatio;
				ret = Bitmap.createBitmap(bitmap, (width - newBitmapWidth) / 2, 0, newBitmapWidth, height);

			} else if (ratio < 0) { // Too long, cut some y out
				// Example: 200x400 at 1:1 gives 1 - 2 = -1, so the new height is 200 and y starts
				// at 100.
				int newBitmapHeight = width * heightRatio / widthRatio;
				ret = Bitmap.createBitmap(bitmap, 0, (height - newBitmapHeight) / 2, width, newBitmapHeight);

			} else { // Right ratio, keep as is
				ret = bitmap;
			}
		}

		return ret;
	}

	/**
	 * An empty URL returns before the tag is touched. A cache hit is set directly on the calling
	 * thread, and a failed load leaves the view as it was.
	 */
	private static void loadImage(final ImageLoader loader, final ImageView view, final String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The tag marks which URL the view currently wants, so a late result for a recycled view
		// is dropped in postIfCurrent.
		view.setTag(url);
		final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
		final ImageLoader.TagResponse tagResponse = new ImageLoader.TagResponse(url) {
			@Override
			public final void onFailure() {
			}

			@Override
			protected final void onTaggedBitmap(final Bitmap bitmap, final Object tag) {
				postIfCurrent(bitmap, (String) tag);
			}

			private void postIfCurrent(final Bitmap bitmap, final String currentTag) {
				// The bitmap is shown only if this response's URL is still the view's tag and the
				// bitmap exists; it is then posted to the main-thread handler for display.
				if (currentTag.equals(requestTag) && currentTag.equals(imageView.getTag()) && bitmap != null) {
					final Runnable imageRunnable = new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(bitmap);
						}
					};
					RenrenApplication.getHandler().post(imageRunnable);
				}
			}

			private final String requestTag = url;
			private final ImageView imageView = view;
		};
		final Bitmap tBitmap = loader.fetchBitmap(request);
		if (tBitmap != null) {
			view.setImageBitmap(tBitmap);
		} else {
			loader.loadWithoutView(request, tagResponse);
		}

	}

	/**
	 * When both width and height are given, they size the request and set the crop ratio. For
	 * example, 100 and 100 show a square center crop, both from the cache and after an
	 * asynchronous load.
	 */
	public static void loadImageSized(final ImageLoader loader, final ImageView view, final String url, final Integer width, final Integer height,
			final boolean crop) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		view.setTag(url);
		final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
		if (width != null && height != null) {
			request.setSize(width.intValue(), height.intValue());
		}
		final ImageLoader.TagResponse tagResponse = new ImageLoader.TagResponse(url) {
			@Override
			public final void onFailure() {
			}

			@Override
			protected final void onTaggedBitmap(final Bitmap bitmap, final Object tag) {
				postIfCurrent(bitmap, (String) tag);
			}

			private void postIfCurrent(final Bitmap bitmap, final String currentTag) {
				if (currentTag.equals(requestTag) && currentTag.equals(imageView.getTag()) && bitmap != null) {
					final Runnable imageRunnable = new Runnable() {
						@Override
						public void run() {
							if (cropResult && cropWidth != null && cropHeight != null) {
								imageView.setImageBitmap(LbsGroupAlbumUtil.cropToRatio(bitmap, cropWidth.intValue(), cropHeight.intValue()));
							} else {
								imageView.setImageBitmap(bitmap);
							}
						}

					};
					RenrenApplication.getHandler().post(imageRunnable);
				}
			}

			private final String requestTag = url;
			private final ImageView imageView = view;
			private final boolean cropResult = true;
			private final Integer cropWidth = width;
			private final Integer cropHeight = height;
		};
		final Bitmap tBitmap = loader.fetchBitmap(request);
		if (tBitmap != null) {
			Bitmap bitmap = (width != null && height != null) ? cropToRatio(tBitmap, width.intValue(), height.intValue()) : tBitmap;
			view.setImageBitmap(bitmap);
		} else {
			loader.loadWithoutView(request, tagResponse);
		}

	}

	/**
	 * With crop true, width and height must both be non-null, because intValue is called on them
	 * without a check.
	 */
	private static void loadImageSizedCropped(final ImageLoader loader, final ImageView view, final String url, final Integer width, final Integer height,
			final boolean crop, final int mode) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		view.setTag(url);
		final ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(url, true);
		if (width != null && height != null) {
			request.setSize(width.intValue(), height.intValue());
		}
		final ImageLoader.TagResponse tagResponse = new ImageLoader.TagResponse(url) {
			@Override
			public final void onFailure() {
			}

			@Override
			protected final void onTaggedBitmap(final Bitmap bitmap, final Object tag) {
				postIfCurrent(bitmap, (String) tag);
			}

			private void postIfCurrent(final Bitmap bitmap, final String currentTag) {
				if (currentTag.equals(requestTag) && currentTag.equals(imageView.getTag()) && bitmap != null) {
					final Runnable imageRunnable = new Runnable() {
						@Override
						public void run() {
							if (cropResult) {
								imageView.setImageBitmap(LbsGroupAlbumUtil.cropToRatio(bitmap, cropWidth.intValue(), cropHeight.intValue()));
							} else {
								imageView.setImageBitmap(bitmap);
							}
						}

					};
					RenrenApplication.getHandler().post(imageRunnable);
				}
			}

			private final String requestTag = url;
			private final ImageView imageView = view;
			private final boolean cropResult = crop;
			private final Integer cropWidth = width;
			private final Integer cropHeight = height;
		};
		final Bitmap tBitmap = loader.fetchBitmap(request);
		if (tBitmap != null) {
			if (crop) {
				Bitmap bitmap = cropToRatio(tBitmap, width.intValue(), height.intValue());
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(tBitmap);
			}
		} else {
			loader.loadWithoutView(request, tagResponse);
		}
	}

	/**
	 * Runs on a new thread, so it returns at once. Any exception or OutOfMemoryError is only
	 * printed, so the caller never learns of a failure, and an empty list does nothing.
	 */
	public static void queueUpload(final Room targetRoom, final String id, final String title, final ArrayList<String> paths) {
		final Thread t = new Thread(new Runnable() {
			@Override
			public final void run() {
		        try{
					if (paths.size() > 0) {
						final int netType = Methods.getNetworkType(RenrenApplication.getApplication());
						// Quality setting: 1 on Wi-Fi; otherwise 1 if the user chose high upload
						// quality, else 2. Only the queued group request uses it.
						final int uploadSetting = (netType == ConnectivityManager.TYPE_WIFI) ? 1 : (SettingManager.getInstance().getUploadPhotoQuality() == R.id.setting_send_photo_upload_high ? 1 : 2);
						
						if (paths.size() == 1) {
							uploadPhotos(targetRoom, id, title, paths, 0, "");
						} else {
							final GroupRequestModel request = new GroupRequestModel(paths.size(), uploadSetting, title);
							
							// The room's groupId must parse as a long; if it does not, the
							// exception ends the thread through the catch below.
							request.setStatusCode(Long.valueOf(targetRoom.groupId).longValue());
							request.setRetryCount(0);
							request.setTag("");
							request.setPriority(28);
							request.setCanResend(false);
							// Each path becomes one entry in the same group request, stamped with
							// the current time.
							for (int i = 0; i < paths.size(); ++i) {
								final String path = paths.get(i);
								request.addFailedImageRequest(Long.valueOf(System.currentTimeMillis()), path, 0, 0, id, "", "", path);
							}
							QueueManager.getInstance().addRequest(request, false);
						}
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	/**
	 * One response object is shared by every upload so its counters reach paths.size() and finish
	 * the batch. Each file is decoded and compressed in turn on the calling thread. Without a
	 * network, nothing is sent and the response never reports.
	 */
	public static void uploadPhotos(final Room room, final String albumId, final String title, final ArrayList<String> paths, final int type, String desc) {
		final LbsGroupAlbumUploadResponse response = new LbsGroupAlbumUploadResponse(room, paths.size(), albumId, title, desc);
		final boolean netAvailable = Methods.isNetworkAvailable(RenrenApplication.getApplication(), true);
		if (netAvailable) {
			for (int i = 0; i < paths.size(); ++i) {
			    Bitmap generateBitmap = ImageUtil.decodeBitmap(paths.get(i), ImageUtil.createDecodeOptions(paths.get(i)));
				final byte[] bytes = ImageUtil.compressToBytes(generateBitmap);
				ServiceProvider.uploadGroupAlbumPhoto(room.groupId, albumId, bytes,desc, type, response);
			}
		}
	}
	
	/**
	 * Shorthand for uploadPhotos with type 0 and an empty description.
	 */
	private static void uploadPhotosDefault(final Room room, final String albumId, final String title, final ArrayList<String> paths){
		LbsGroupAlbumUtil.uploadPhotos(room, albumId, title, paths, 0, "");
	}

}
