/*
 * Decides the size and url variant of news feed images from a user image mode and the current
 * network. A lazily created singleton reads the saved mode, detects the network and registers a
 * receiver that calls refreshNetworkState on each connectivity change. In auto mode, wifi resolves
 * to high, mobile to low and no network to the last mode used, and a weakly held listener is told
 * when the result differs from the mode the last page used. The view-setting methods turn an image
 * size and that mode into target dimensions and a scale type, and the url helpers insert, find or
 * strip size segments.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.setting.SettingFragment;
import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Variables;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.meltavex.concept.android.R;

public class NewsFeedImageController {
	/**
	 * Mode codes; -1 in the fields below means not known yet. Only AUTO is resolved against the
	 * network, and other values pass through as they are.
	 */
	private static int MODE_NONE = 1;
	private static int MODE_LOW = 2;
	private static int MODE_HIGH = 3;
	private static int MODE_AUTO = 4;

	private static int NETWORK_WIFI = 1;
	private static int NETWORK_MOBILE = 2;
	private static int NETWORK_NONE = 3;

	private static final float MIN_SCALE_RATIO = 0.3f;
	private static final float MIN_ASPECT_RATIO = 0.3f;
	private static final float SCALE_FACTOR = 0.5f;
	/**
	 * Pixel widths in descending order, matched index by index with SIZE_SUFFIXES, so one index
	 * from indexOfSize addresses both arrays.
	 */
	private static final int[] SIZES = { 640, 480, 240, 150, 100 };
	private static final String[] SIZE_SUFFIXES = { "m2w640hq85lt",
			"m2w480hq85lt", "m2w240hq85lt", "m2w150hq85lt", "m2w100hq80lt" };

	private ConnectivityManager connectivityManager;

	/**
	 * Held weakly, so registering does not keep the listener alive; after it is collected,
	 * notifications stop without an error.
	 */
	private WeakReference modeListener;

	// 网络状态
	private int networkState = -1;

	// 图片模式
	private int imageMode = -1;

	// 上一次页面用的图片模式
	private int lastImageMode = -1;

	private static NewsFeedImageController instance;

	/**
	 * Created on first use under the class lock, so the constructor's receiver registration runs
	 * once for the single instance.
	 */
	public static synchronized NewsFeedImageController getInstance() {
		if (instance == null) {
			instance = new NewsFeedImageController();
		}
		return instance;
	}

	private NewsFeedImageController() {
		// The connectivity manager and the stored mode must be set before refreshNetworkState,
		// which reads both. No listener exists yet, so this first refresh notifies nobody.
		connectivityManager = (ConnectivityManager) RenrenApplication
				.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		imageMode = SettingManager.getInstance().getNewsfeedImageMode();
		refreshNetworkState();

		registerNetworkReceiver(ConnectivityManager.CONNECTIVITY_ACTION);

	}

	/**
	 * Scales the image to cover the view and centers it horizontally when
	 * the image is relatively wider than the view.
	 */
	public static Matrix buildCropMatrix(float imageWidth, float imageHeight,
			float viewWidth, float viewHeight) {
		// The larger ratio makes the image cover the view. Example: a 200x100 image in a 100x100
		// view gives scale max(1, 0.5) = 1 and a scaled width of 200; 0.5 < 1, so it is shifted by
		// (100 - 200) / 2 = -50 and the middle shows.
		float scale = Math.max(viewHeight / imageHeight, viewWidth / imageWidth);
		int scaledWidth = (int) (imageWidth * scale);
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale, 0.0f, 0.0f);
		// Only horizontal overflow is centered; an image that is taller relative to the view stays
		// aligned to the top.
		if (viewWidth / imageWidth < viewHeight / imageHeight) {
			matrix.postTranslate((viewWidth - scaledWidth) / 2.0f, 0.0f);
		}
		return matrix;
	}

	private int resolveImageMode(boolean isFirst) {
		int resolveMode = -1;
		if (imageMode == MODE_AUTO) {

			if (networkState == NETWORK_WIFI) {
				resolveMode = MODE_HIGH;
			} else if (networkState == NETWORK_MOBILE) {
				resolveMode = MODE_LOW;
			} else { // NONE

				// With no network and no recorded mode, the saved mode is used, then LOW if none
				// was saved.
				if (lastImageMode == -1) {
					lastImageMode = SettingManager.getInstance().getSavedImageMode();
					if (lastImageMode == -1)
						lastImageMode = MODE_LOW;
				}
				resolveMode = lastImageMode;

			}
		} else {
			resolveMode = imageMode;
		}

		// true records the result as the mode the current page uses. refreshNetworkState passes
		// false, so it can compare a new result against that recorded mode.
		if (isFirst)
			lastImageMode = resolveMode;

		return resolveMode;
	}

	/**
	 * @param width
	 *            图片宽度
	 * @param height
	 *            图片高度
	 */
	private ImageViewSetting buildViewSetting(float width, float height,
			boolean caical, boolean forceLow) {
		int mode;
		if (forceLow) {
			mode = MODE_LOW;
		} else {
			mode = resolveImageMode(true);
		}

		// MODE_NONE means no image, so callers get null instead of a setting.
		if (mode == MODE_NONE)
			return null;

		int targetWidth = 0;
		int targetHeight = 0;

		ImageView.ScaleType scaleType = null;

		// With an unknown size the target is square; a mode other than HIGH or LOW leaves both
		// targets at 0.
		if (width == 0 || height == 0) {// 尺寸未知
			if (caical) {
				if (mode == MODE_HIGH)
					targetWidth = Variables.thumbWidth;
				else if (mode == MODE_LOW)
					targetWidth = Variables.columnWidthCopy;
			} else {
				if (mode == MODE_HIGH)
					targetWidth = Variables.cardWidth;
				else if (mode == MODE_LOW)
					targetWidth = Variables.columnWidth;
			}
			targetHeight = targetWidth;
			scaleType = ImageView.ScaleType.MATRIX;
		} else {// 尺寸已知
			if (caical) {
				if (mode == MODE_HIGH)
					targetWidth = Variables.thumbWidth;
				else if (mode == MODE_LOW)
					targetWidth = Variables.columnWidthCopy;
			} else {
				if (mode == MODE_HIGH)
					targetWidth = Variables.cardWidth;
				else if (mode == MODE_LOW)
					targetWidth = Variables.columnWidth;
			}
			// Both branches give a square target; the orientation picks only the scale type,
			// MATRIX for portrait and CENTER_CROP for square or landscape.
			if (width < height) {
				targetHeight = targetWidth;
				scaleType = ImageView.ScaleType.MATRIX;
			} else {
				scaleType = ImageView.ScaleType.CENTER_CROP;
				targetHeight = targetWidth;
			}

		}
		return new ImageViewSetting((int) width, (int) height, targetWidth,
				targetHeight, scaleType);
	}

	public final ImageViewSetting getViewSetting(float width, float height,
			boolean caical, boolean forceLow) {
		int mode;
		if (forceLow) {
			mode = MODE_LOW;
		} else {
			mode = resolveImageMode(true);
		}

		if (mode == MODE_NONE)
			return null;

		float targetWidth = 0;
		float targetHeight = 0;

		ImageView.ScaleType scaleType = null;

		// With an unknown size the result is a square placeholder, and any mode other than HIGH
		// takes the column widths.
		if (width == 0 || height == 0) {
			if (mode == MODE_HIGH) {
				if (caical) {
					targetWidth = Variables.halfWidth;
				} else {
					targetWidth = Variables.contentWidth;
				}
			} else {
				if (caical) {
					targetWidth = Variables.columnWidthCopy;
				} else {
					targetWidth = Variables.columnWidth;
				}
			}
			targetHeight = targetWidth;
			scaleType = ImageView.ScaleType.MATRIX;
		} else {
			if (mode == MODE_HIGH) {
				if (caical) {
					targetWidth = Variables.halfWidth;
				} else {
					targetWidth = Variables.contentWidth;
				}

				if (width < height) {
					targetHeight = targetWidth;
					scaleType = ImageView.ScaleType.MATRIX;
				} else {
					scaleType = ImageView.ScaleType.CENTER_CROP;
					// The height is never below 0.3 of the width. Example: a 400x100 image at
					// content width 600 has ratio 0.25, so the height becomes 180 instead of 150;
					// a 400x200 image gives 300.
					if (height / width < MIN_ASPECT_RATIO) {
						targetHeight = targetWidth * MIN_ASPECT_RATIO;
					} else {
						targetHeight = targetWidth * height / width;
					}
				}

			} else {
				// In low mode the longer side gets the column width and the other side follows the
				// aspect ratio, at least 0.3 of it. Example: 100x400 with column width 200 gives
				// height 200 and width 60 rather than 50. A square image takes the else branch.
				if (width > height) {
					scaleType = ImageView.ScaleType.CENTER_CROP;
					targetWidth = caical ? Variables.columnWidthCopy
							: Variables.columnWidth;
					if (height / width < MIN_ASPECT_RATIO) {
						targetHeight = targetWidth * MIN_ASPECT_RATIO;
					} else {
						targetHeight = targetWidth * height / width;
					}
				} else {
					targetHeight = caical ? Variables.columnWidthCopy
							: Variables.columnWidth;
					if (width / height < MIN_ASPECT_RATIO) {
						targetWidth = targetHeight * MIN_ASPECT_RATIO;
					} else {
						targetWidth = width / height * targetHeight;
					}
					scaleType = ImageView.ScaleType.MATRIX;
				}
			}
		}
		// The int casts drop any fractional part of the targets.
		return new ImageViewSetting((int) width, (int) height, (int) targetWidth,
				(int) targetHeight, scaleType);

	}

	public final ImageViewSetting getViewSettingForSize(int renderWidth,
			int renderHeight, boolean caicai,boolean isCached,
			NewsFeedAssembler.EventSource source,boolean fForceLow) {

		ImageViewSetting mImageViewSettting =null;
	
		// Cached images get the square targets of buildViewSetting; others get the aspect-aware
		// targets of getViewSetting.
		if(isCached){
			mImageViewSettting = buildViewSetting(renderWidth, renderHeight, caicai, fForceLow);
		}else{
			mImageViewSettting =  getViewSetting(renderWidth, renderHeight, caicai,fForceLow);
		}
		return mImageViewSettting;
	}

	/**
	 * size从大到小
	 */
	private static int indexOfSize(String utl) {
		// Checks the suffixes in array order and returns the first whose p/<suffix>_ segment
		// occurs in the url, or -1.
		for (int i = 0, len = SIZE_SUFFIXES.length; i < len; ++i) {
			if (utl.contains("p/" + SIZE_SUFFIXES[i] + "_")) {
				return i;
			}
		}
		return -1;
	}

	private int getSizeForUrl(String url) {
		final int index = indexOfSize(url);
		// 0 stands for a url without a size segment.
		return index == -1 ? 0 : SIZES[index];
	}

	public final String stripSizeSuffix(String url) {
		final int index = indexOfSize(url);
		// Removes the segment that getImageUrl inserts, so .../dir/p/<suffix>_name.jpg becomes
		// .../dir/name.jpg.
		return index == -1 ? url : url.replace("p/" + SIZE_SUFFIXES[index]
				+ "_", "");
	}

	public static String getImageUrl(int pid, String originalUrl, int realSize,
			int screenSize) {
		// Only http urls are rewritten, and only when the real size is unknown (0) or at least
		// screenSize; a smaller known size keeps the original.
		if (!TextUtils.isEmpty(originalUrl) && originalUrl.startsWith("http")) {
			// these pid types keep the original url
			if ((realSize == 0 || realSize >= screenSize) && pid != 107
					&& pid != 110 && pid != 2005 && pid != 2006
					&& pid != 9006 && pid != 9007) {
				// Finds the size nearest to screenSize. On a tie the earlier, larger size wins,
				// because only a strictly smaller diff replaces it.
				int diffSize = Integer.MAX_VALUE;
				int mapIndex = 0;
				for (int i = 0, len = SIZES.length; i < len; ++i) {
					final int diff = Math.abs(SIZES[i] - screenSize);
					if (diff < diffSize) {
						diffSize = diff;
						mapIndex = i;
					}
				}
				// Example: screenSize 500 picks 480 with diff 20. realSize 0 or 640 differs by
				// more, so the url is rewritten; realSize 480 differs by exactly 20 and keeps the
				// original.
				if (Math.abs(realSize - screenSize) > diffSize) {
					int sIndex = 0;
					// Splits at the last slash and inserts /p/<suffix>_ before the file name, e.g.
					// .../dir/name.jpg becomes .../dir/p/<suffix>_name.jpg.
					String urlGenerator = originalUrl.substring(sIndex,
							originalUrl.lastIndexOf("/"));
					StringBuilder sb = new StringBuilder();
					sb.append(urlGenerator).append("/p/")
							.append(SIZE_SUFFIXES[mapIndex]).append("_")
							.append(originalUrl.substring(urlGenerator.length() + 1));
					return sb.toString();
				}
			}

		}
		return originalUrl;
	}

	public final List buildAllSizeUrls(String url) {
		List<String> list = new ArrayList<String>();
		final int index = indexOfSize(url);
		if (index == -1) {
			return null;
		}
		// Adds one url for each size larger than the current one, largest first. Example: a url
		// with the 240 suffix yields the 640 and 480 variants; a url with the 640 suffix yields an
		// empty list.
		for (int i = 0; i < index; ++i) {
			list.add(url.replace(SIZE_SUFFIXES[index], SIZE_SUFFIXES[i]));
		}
		return list;
	}

	/**
	 * 注册网络改变 Receiver
	 */
	private void registerNetworkReceiver(String intentAction) {
		Context c = RenrenApplication.getApplication();
		IntentFilter netFilter = new IntentFilter(intentAction);
		// Registered on the application context, so the receiver does not depend on any activity's
		// lifetime.
		c.registerReceiver(new NewsFeedImageController$NetworkStateRecevier(this), netFilter);
	}

	final void refreshNetworkState() {
		networkState = detectNetworkState();
		String networkLog = "mCurrentNetWorkState: " + networkState;
		int currentMode = resolveImageMode(false);
		String currentModeLog = "current imagemode: " + currentMode;
		String lastModeLog = "last imagemode: " + lastImageMode;

		// lastImageMode 为 -1 或不是自动模式时不通知
		if (lastImageMode != -1
				&& lastImageMode != currentMode
				&& imageMode == MODE_AUTO) {

			// Notifies only after a page has recorded a mode, with auto mode on and a differently
			// resolved mode. Example: the last page used HIGH on wifi and the phone moves to
			// mobile, which resolves to LOW.
			if (modeListener != null && modeListener.get() != null)
				((NewsFeedImageController$ModeAutoChangeListener) modeListener.get())
						.onModeChanged();
		}
	}

	/**
	 * * 手机当前连接方式
	 * 
	 * @return 网络状态
	 */
	public final int detectNetworkState() {
		NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Connected wifi wins. Otherwise any active network info, connected or not, counts as
		// mobile, and its absence as no network.
		if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
			return NETWORK_WIFI;
		} else {
			if (connectivityManager.getActiveNetworkInfo() != null) {
				return NETWORK_MOBILE;
			} else {
				return NETWORK_NONE;

			}

		}

	}

	private int getNetworkState() {
		return networkState;
	}

	/**
	 * Changes only the in-memory mode; it neither saves the mode nor notifies the listener.
	 */
	public final void setImageMode(int imageMode) {
		this.imageMode = imageMode;
	}

	private int getImageMode() {
		return imageMode;
	}

	private static int loadImageMode() {
		return SettingManager.getInstance().getNewsfeedImageMode();
	}

	private void notifyModeChanged() {
		if (modeListener != null && modeListener.get() != null) {
			((NewsFeedImageController$ModeAutoChangeListener) modeListener.get()).onModeChanged();
		}
	}

	/**
	 * Also records the result as the mode in use, which later network changes are compared
	 * against.
	 */
	public final int getCurrentImageMode() {
		return resolveImageMode(true);
	}

	/**
	 * Rebinds the rows the list view shows, so their images load again under the current image
	 * mode. A null list view is ignored.
	 */
	public final void refreshImages(ListView listView) {
		if (listView != null) {
			listView.invalidateViews();
		}
	}

	public final void showModeDialog(final BaseActivity activity) {

		boolean show = SettingManager.getInstance().shouldShowImageModeDialog();
		String showLog = "show: " + show;
		String imageModeLog = "currentImage: " + imageMode;
		// Shown only when the settings allow it and the mode is auto; the positive button opens
		// SettingFragment, and the negative button has no action of its own.
		if (show && imageMode == MODE_AUTO) {
			RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
					activity);
			builder.setTitle(activity.getString(R.string.vc_0_0_1_newsfeed_image_mode_tip))
					.setPositiveButton(activity
							.getString(R.string.vc_0_0_1_newsfeed_network_switch_tip_positive),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									activity.navigateTo(SettingFragment.class,
											null, null);
								}
							})

					.setNegativeButton(activity
							.getString(R.string.vc_0_0_1_newsfeed_network_switch_tip_negative),
							(View.OnClickListener) null)
					.create().show();
		}
	}

	public final void setModeListener(
			final NewsFeedImageController$ModeAutoChangeListener modeListener) {
		// Replaces any earlier listener; only one is held at a time.
		this.modeListener = new WeakReference(modeListener);
	}

	public final void removeModeListener(
			final NewsFeedImageController$ModeAutoChangeListener modeListener) {
		// Cleared only when the caller is the listener currently held, so an older owner cannot
		// drop a newer registration.
		if (this.modeListener != null && this.modeListener.get() == modeListener) {
			this.modeListener = null;
		}

	}

}
