/*
 * Photo picker screen that shows device images in a grid. The user can pick one photo, or up to
 * maxPhotoCount photos, take a new photo or filter by album, and the screen returns the picked ids
 * and paths with EXIF text, coordinates and filter flags. onCreate reads arguments from the saved
 * state or the intent and starts LoadImageGalleryTask, which fills galleryItems and albumMap and
 * installs the adapter and listeners. The selection lives in the index-aligned selectedIds and
 * selectedPaths, which the helper listeners share; the EXIF, coordinate and filter lists run
 * parallel to them. Results go back through setResult, either directly or after UploadPhotoEffect
 * or AlbumActivity report to onActivityResult.
 */
package com.meltavex.concept.android.gallery;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.base.PhotoUploadLogic;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.RecyclingImageLoader;
import com.meltavex.concept.android.publisher.UploadPhotoEffect;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.ui.FLoatTextFrameLayout;
import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;
import com.meltavex.concept.android.ui.base.AnimationManager;
import com.meltavex.concept.android.ui.base.AnimationManager.ActivityAnimationType;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.ITitleBar;
import com.meltavex.concept.android.ui.newui.TitleBar;
import com.meltavex.concept.android.ui.newui.TitleBarUtils;
import com.meltavex.concept.android.utils.ExifUtil;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import com.meltavex.concept.android.R;
import android.app.Activity;

public class GalleryActivity extends BaseActivity implements ITitleBar {

	/**
	 * Media ids of the items in galleryItems, in the same order; each loading run rebuilds it.
	 */
	public LinkedList itemIds;

	/**
	 * Albums keyed by bucket id in first-seen order; the loader fills the map and the right title
	 * button sends its values to AlbumActivity.
	 */
	LinkedHashMap albumMap;
	/**
	 * In single-photo mode, the selected item and its cell's check and badge icons, so the next
	 * pick or takePicture can uncheck them without a redraw.
	 */
	GalleryItem singleItem;
	ImageView currentCheckImage;
	ImageView currentBadgeImage;

	LinkedList galleryItems;

	/**
	 * Selected paths and ids share indexes; originalPaths keeps the paths passed in at launch, and
	 * pendingIds holds their resolved ids.
	 */
	ArrayList selectedPaths = new ArrayList();
	ArrayList originalPaths = new ArrayList();
	ArrayList selectedIds = new ArrayList();
	ArrayList pendingIds = new ArrayList();

	/**
	 * Per-photo EXIF text, latitude, longitude and coordinate source as strings in selection
	 * order; loadExifInfo rebuilds them.
	 */
	ArrayList exifList = new ArrayList();
	ArrayList latList = new ArrayList();
	ArrayList lonList = new ArrayList();
	ArrayList lonLatSourceList = new ArrayList();

	/**
	 * Album ids hidden from the grid; loaded from preferences, and on the first run also filled
	 * with albums outside DCIM.
	 */
	ArrayList unselectedAlbumIds;
	private ArrayList selectedAlbumIds;

	/**
	 * Number of grid items after filtering; the scroll listener pauses loading only above 20, and
	 * the empty view shows at 0 or less.
	 */
	int loadedCount;

	/*
	 * 入口类型
	 */
	boolean isSinglePhoto = false;
	boolean isFromPublisher = false;
	boolean cameraDisabled = false;

	/**
	 * updateSelectedCount clears this once the selected count reaches maxPhotoCount and sets it
	 * again below the limit.
	 */
	boolean canSelectMore = true;
	/**
	 * Static and so shared by all instances; takePicture, launchCamera or restored arguments set
	 * it, and the camera result reads it.
	 */
	static Uri captureUri;
	File captureFile;

	int uploadFrom = 0;
	int requestCode = 0;

	/**
	 * firstIn is true when no album choice is stored yet; firstInAllChecked records that the DCIM
	 * filter left nothing and every image is shown.
	 */
	boolean firstIn = false;
	boolean firstInAllChecked = false;
	boolean albumsAvailable = true;

	private static final String TAG3 = "GalleryActivity";

	private GalleryActivity$MediaReceiver mediaReceiver;
	private RenrenConceptDialog exitDialog;

	int thumbnailSize;

	GridView gridView = null;

	GalleryActivity$ImageAdapter adapter;

	FLoatTextFrameLayout floatTextLayout;
	/**
	 * Multi-photo limit used by the count update, the limit toast and takePicture.
	 */
	public static int maxPhotoCount = 9;

	Button doneButton;
	ImageView cameraButton;

	TextView selectedCountText;
	TextView dateText;

	LinearLayout emptyView;

	ProgressDialog progressDialog;

	MultiImageManager multiImageManager;

	ProgressDialog loadingDialog;

	private View leftButtonView;
	private TextView titleText;

	/**
	 * Set in onCreate and cleared in onPause; an album result is applied only while it is false.
	 */
	private boolean resumed = false;

	/**
	 * A position counts as visible within six positions beyond either edge of the visible range,
	 * with the last visible index raised to at least 15. For example, first 0 and last 8 give a
	 * last of 15, so positions 0 to 20 count and 21 does not. Returns false when the grid is null
	 * or not VISIBLE.
	 */
	final boolean isPositionVisible(int mPosition) {
		boolean flag = false;
		if (gridView != null) {
			int first = gridView.getFirstVisiblePosition();
			int lastItem = gridView.getLastVisiblePosition();
			if (lastItem < 15) {
				lastItem = 15;
			}
			if (gridView.getVisibility() == View.VISIBLE) {
				if (mPosition > (first - 2 * 3) && (mPosition < (lastItem + 2 * 3))) {
					flag = true;
					String mfrom = "position " + mPosition + " is visiable";
				} else {
					String mfrom = "position " + mPosition + " is invisiable";
					flag = false;
				}
			}
		}
		return flag;
	}

	/**
	 * Per-photo filter flags, one string per selected path; new entries are "0".
	 */
	ArrayList filterList = new ArrayList<String>();

	/**
	 * The loader thread may call this, so the UI work is posted to the main thread.
	 */
	final void updateSelectedCount(final int count) {

		runOnUiThread(new GalleryActivity$7(this, count));
	}

	@Override
	public void setTitle(int titleId) {
		setTitleText(getResources().getString(titleId));
	}

	private void setTitleText(String title) {
		// titleView exists only after createLeftView has run.
		titleView.setText(title);
	}

	/**
	 * Rebuilds the four EXIF and coordinate lists from scratch, one entry per path in order, and
	 * appends a "0" to filterList for each path without clearing it first.
	 */
	final void loadExifInfo(ArrayList selPaths) {
		exifList = new ArrayList();
		latList = new ArrayList();
		lonList = new ArrayList();
		lonLatSourceList = new ArrayList();
		for (int i = 0; i < selPaths.size(); i++) {
			String picPath = (String) selPaths.get(i);
			long latWgs84 = 255000000L;
			long lonWgs84 = 255000000L;
			int lonLatSource = 0;
			String text = "";
			// EXIF is read only on SDK level 5 or higher and for non-empty paths; otherwise the
			// text stays empty and both coordinates keep the marker value.
			if (Methods.isSdkVersionAtLeast(5)
					&& !TextUtils.isEmpty(picPath)) {
				ExifUtil exifUtil = new ExifUtil(picPath);

				// For uploadFrom 1 the coordinates are never read from the file.
				if (uploadFrom == 1) {
					latWgs84 = 255000000L;
					lonWgs84 = 255000000L;
				} else {
					latWgs84 = exifUtil.getLatitude();
					lonWgs84 = exifUtil.getLongitude();
				}
				text = exifUtil.getExifInfo().toString();
			}

			// 无有效经纬度
			if (latWgs84 == 255000000L
					|| lonWgs84 == 255000000L) {
				// If either coordinate equals 255000000, both are set to it and the source becomes
				// 1, so a half-known position is never reported.
				latWgs84 = 255000000L;
				lonWgs84 = 255000000L;
				lonLatSource = 1;
			}
			exifList.add(text);
			latList.add(latWgs84 + "");
			lonList.add(lonWgs84 + "");
			lonLatSourceList.add(lonLatSource + "");

			filterList.add("0");
		}
	}

	/*
	 * 完成选择后的处理
	 */
	final void onSelectionDone() {
		String dbt = "doneLogic " + filterList;
		if (filterList == null) {
			filterList = new ArrayList<String>();
		}

		// Pads filterList with "0" up to the number of selected paths; for example, 1 flag and 3
		// paths adds two entries.
		int filterSize = filterList.size();
		int count = selectedPaths.size();
		for (int i = filterSize; i < count; i++) {
			filterList.add("0");

		}

		// A single photo with requestCode -100 goes to UploadPhotoEffect first, and its result
		// arrives under editRequestCode.
		if (selectedPaths.size() == 1 && requestCode == -100) {
			Intent intent = new Intent(this, UploadPhotoEffect.class);
			intent.putExtra("photo_id_list", selectedIds);
			intent.putExtra("photo_list", selectedPaths);
			intent.putExtra("exif_list", exifList);
			intent.putExtra("lat_list", latList);
			intent.putExtra("lon_list", lonList);
			intent.putExtra("lon_lat_source_list", lonLatSourceList);
			intent.putExtra("filter_list", filterList);
			intent.putExtra("upload_from", uploadFrom);
			intent.putExtra("request_code", requestCode);
			intent.putExtra("text", text);

			startActivityForResult(intent, editRequestCode);
		} else if (selectedPaths.size() <= 0 && requestCode != -100) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			// uploadFrom 13 returns through returnSelection, which may ask for an album choice
			// first.
			if (uploadFrom == 13) {
				returnSelection();
				return;
			}

			Intent intent = new Intent();

			intent.putExtra("photo_id_list", selectedIds);
			intent.putExtra("photo_list", selectedPaths);
			intent.putExtra("exif_list", exifList);
			intent.putExtra("lat_list", latList);
			intent.putExtra("lon_list", lonList);
			intent.putExtra("lon_lat_source_list", lonLatSourceList);
			intent.putExtra("filter_list", filterList);
			intent.putExtra("upload_from", uploadFrom);
			intent.putExtra("text", text);

			setResult(Activity.RESULT_OK, intent);
			finishActivity(false);
			// The transition animation depends on the request code: -100 plays the back animation
			// with true, and 7 plays it with false.
			if (requestCode == -100) {
				AnimationManager.playActivityAnimation(this, true,
						AnimationManager.ActivityAnimationType.RENREN_DEFAULT_BACK);
			}
			if (requestCode == 7) {
				AnimationManager.playActivityAnimation(this, false,
						AnimationManager.ActivityAnimationType.RENREN_DEFAULT_BACK);
			}

		}

	}

	String text;

	/**
	 * 读取参数
	 *
	 * @param extras
	 */
	private final void readArguments(Bundle extras) {
		if (extras != null) {
			/*
			 * 入口类型
			 */
			isSinglePhoto = extras.getBoolean("is_single_photo", false);
			cameraDisabled = extras.getBoolean("disable_camera", false);
			isFromPublisher = extras.getBoolean("is_from_publisher", false);

			/*
			 * 数据更新
			 */

			selectedPaths = extras.getStringArrayList("photo_list");
			// Each of these lists may be null when its key is absent.
			selectedIds = extras.getStringArrayList("photo_id_list");
			exifList = extras.getStringArrayList("exif_list");
			latList = extras.getStringArrayList("lat_list");
			lonList = extras.getStringArrayList("lon_list");
			lonLatSourceList = extras.getStringArrayList("lon_lat_source_list");
			filterList = extras.getStringArrayList("filter_list");
			uploadFrom = extras.getInt("upload_from", 0);
			requestCode = extras.getInt("request_code", 0);
			text = extras.getString("text");
			// The capture string is parsed into the static captureUri; onSaveInstanceState writes
			// captureUri.getPath() under this key.
			String capturePath = extras.getString("image_capture_uri");
			if (!TextUtils.isEmpty(capturePath)) {
				Uri uri = Uri.parse(capturePath);
				captureUri = uri;
			}

		}

		Methods.ignoreMessage("content:" + text);

		if (selectedIds != null && selectedPaths != null) {

			// Walks ids and paths by index, so selectedPaths needs at least as many entries as
			// selectedIds.
			for (int i = 0; i < selectedIds.size(); i++) {
				int picId = Integer.parseInt((String) selectedIds.get(i));
				String picPath = (String) selectedPaths.get(i);

				originalPaths.add(picPath);

				// An id of -1 is resolved by its path; the resolved id replaces it in selectedIds
				// and is also added to pendingIds.
				if (picId == -1) {
					picId = MultiImageManager.getImageId(this,
							picPath);
				}

				pendingIds.add(String.valueOf(picId));

				selectedIds.set(i, String.valueOf(picId));
			}

		} else {
			// A single-photo launch may pass only a path: its id is resolved, and the new
			// selectedIds holds just that id.
			if (isSinglePhoto && selectedPaths != null) {
				String picPath = (String) selectedPaths.get(0);
				originalPaths.add(picPath);

				int picId = MultiImageManager.getImageId(this,
						picPath);

				selectedIds = new ArrayList();
				filterList = new ArrayList();

				selectedIds.add(String.valueOf(picId));

				pendingIds.add(String.valueOf(picId));

			} else {
				// Otherwise every selection list starts empty.
				selectedIds = new ArrayList();
				selectedPaths = new ArrayList();
				filterList = new ArrayList();
				exifList = new ArrayList();
				latList = new ArrayList();
				lonList = new ArrayList();
				lonLatSourceList = new ArrayList();

			}
		}
		/* 此处从unselectedAlbumId取 */
		unselectedAlbumIds = Methods.loadStringList(this, "unselected_album_id_set");
		selectedAlbumIds = Methods.loadStringList(this, "selected_album_id_set");
		String prefInfo = "getStringArrayPref" + unselectedAlbumIds.size() + "," + selectedAlbumIds.size();
		// firstIn is true only when both stored album lists are empty, and that makes the loader
		// hide albums outside DCIM.
		if (unselectedAlbumIds.size() > 0 || selectedAlbumIds.size() > 0) {
			firstIn = false;
		} else {
			firstIn = true;
		}
	}

	/**
	 * Request code for the UploadPhotoEffect screen that onSelectionDone starts.
	 */
	static int editRequestCode = 10;

	/**
	 * Request code for AlbumActivity, opened from the right title button.
	 */
	public static int albumRequestCode = 1225;

	/**
	 * Recursively detaches background drawable callbacks and empties view groups; AdapterView
	 * children are visited but not removed, because adapter views do not support removeAllViews.
	 */
	private final void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			if (!(view instanceof AdapterView<?>)) {
				((ViewGroup) view).removeAllViews();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
		// Landscape uses 5 columns and a 5 dp top margin for the empty-view tip, portrait 3
		// columns and 26 dp; thumbnailSize is recomputed only in onStart.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(5);
			lp.topMargin = Methods.dpToPx(5);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(3);
			lp.topMargin = Methods.dpToPx(26);
		}
		// An open album-choice dialog is dismissed on rotation.
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		// The receiver is registered before super.onCreate and the layout, for
		// media-scanner-finished and eject events on file URIs.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
		intentFilter.addAction("android.intent.action.MEDIA_EJECT");
		intentFilter.addDataScheme("file");

		mediaReceiver = new GalleryActivity$MediaReceiver(this);
		registerReceiver(mediaReceiver, intentFilter);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_7_gallery_activity);
		floatTextLayout = ((FLoatTextFrameLayout) findViewById(R.id.gallery_layout));
		selectedCountText = ((TextView) findViewById(R.id.gallery_count));
		dateText = ((TextView) findViewById(R.id.gallery_time));

		/*
		 * 读取传入参数
		 */
		if (savedInstanceState != null) {
			// Saved state takes priority; it holds the same keys that onSaveInstanceState writes.
			readArguments(savedInstanceState);
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				readArguments(intent.getExtras());
			}
		}
		/*
		 * 初始化View
		 */
		emptyView = ((LinearLayout) findViewById(R.id.gallery_nopic_container));
		gridView = ((GridView) findViewById(R.id.gallery_image_grid));
		cameraButton = ((ImageView) findViewById(R.id.gallery_btn_camera));

		// For requestCode 101010 the camera button is hidden and the empty-view tip text is
		// replaced.
		if (requestCode == 101010) {
			cameraButton.setVisibility(View.GONE);
		}

		doneButton = ((Button) findViewById(R.id.gallery_btn_done));

		titleText = ((TextView) findViewById(R.id.gallery_nopic_tip2));
		if (requestCode == 101010) {
			titleText.setText(getResources().getString(R.string.gallery_no_pic_tip3));
		}

		floatTextLayout.bind(gridView, dateText);

		// execute runs onPreExecute at once on this thread, and that method uses cameraButton,
		// doneButton and the title bar, so those lookups must come first.
		new GalleryActivity$LoadImageGalleryTask(this).execute();

		StatisticsManager.logPageDispatch(1, "440");
		multiImageManager = new MultiImageManager();

		resumed = true;
		// imageWorker is first used by the adapter created in onPostExecute, which runs after
		// onCreate returns.
		imageWorker = new ImageWorker(this);
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();

		// Dialogs are dismissed, the receiver unregistered and the adapter's loader released
		// before the views are unbound and caches cleared.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		if (mediaReceiver != null) {
			unregisterReceiver(mediaReceiver);
		}

		if (adapter != null) {
			adapter.releaseResources();
		}

		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}

		unbindDrawables(findViewById(R.id.gallery_layout));
		RecyclingImageLoader.clearMemoryCache();

		System.gc();
	}

	private View rightButtonView;

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed to the title bar's back view, so it follows the same exit rules as a tap.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (leftButtonView != null)) {
			leftButtonView.performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private TextView titleView;

	@Override
	public final View createTitleView(Context context, ViewGroup group) {
		// Returns the back button view, created once and then reused.
		if (leftButtonView == null) {
			leftButtonView = TitleBarUtils.createBackView(context);
			leftButtonView
					.setOnClickListener(new GalleryActivity$5(this));
		}
		return leftButtonView;
	}

	@Override
	public final View createLeftView(Context context, ViewGroup group) {
		// Returns the title text view, created once; setTitleText writes to it.
		if (titleView == null) {
			titleView = TitleBarUtils.createTitleTextView(context);
		}
		return titleView;
	}

	@Override
	public final void bindTitleBar(ViewGroup group) {
	}

	@Override
	public final View createRightView(Context context, ViewGroup group) {
		// Returns the more button, created once; it opens the album screen.
		if (rightButtonView == null) {
			rightButtonView = TitleBarUtils.createImageView(context, R.drawable.common_btn_more);
			rightButtonView.setOnClickListener(new GalleryActivity$6(this));
		}
		return rightButtonView;
	}

	@Override
	public final void playTransition(boolean animate) {
		// Without animation, -100 plays the default back animation with true and other codes play
		// the publisher show animation with false; with animation the base class handles it.
		if (!animate) {
			if (requestCode == -100) {
				AnimationManager.playActivityAnimation(this, !animate,
						AnimationManager.ActivityAnimationType.RENREN_DEFAULT_BACK);
			} else {
				AnimationManager.playActivityAnimation(this, animate,
						AnimationManager.ActivityAnimationType.PUBLISHER_SHOW);
			}
		} else {
			super.playTransition(animate);
		}

	}

	@Override
	protected final void onPause() {

		// Clearing resumed lets onActivityResult apply an album result; the worker is unpaused but
		// told to exit tasks early until onResume.
		resumed = false;
		super.onPause();
		if (imageWorker != null) {
			imageWorker.setPauseWork(false);
			imageWorker.setExitTasksEarly(true);
		}
	}

	ImageWorker imageWorker;

	/**
	 * Called from the loader's onPreExecute before the dialogs are built.
	 */
	final void initTitleBar() {
		((TitleBar) findViewById(R.id.titlebar)).setTitleBarListener(this);
		setTitleText(getString(R.string.gallery_title));
	}

	final void showDiscardDialog() {

		// The positive button abandons the selection through GalleryActivity$11; the negative
		// button's listener does nothing.
		RenrenConceptDialog.Builder builder = new RenrenConceptDialog.Builder(
				this);
		builder.setMessage(
				getResources().getString(R.string.gallery_dialog_cancel_message))
				.setPositiveButton(getResources().getString(R.string.gallery_dialog_cancel_positive),
						new GalleryActivity$11(this))
				.setNegativeButton(getResources().getString(R.string.gallery_dialog_cancel_negative),
						new GalleryActivity$10(this)).create().show();

	}

	/**
	 * Runs on the loader thread. It reads every thumbnail row into a map from image id to
	 * thumbnail path, then sets each gallery item's thumbnail path, which is null for items
	 * without a thumbnail. Any exception is printed and leaves the remaining items unchanged.
	 */
	final void loadThumbnailPaths() {
		HashMap thumbimages = new HashMap();

		Cursor cursor = null;
		try {
			String[] thumbPorject = { "image_id", MediaStore.Images.Thumbnails.DATA };
			cursor = getContentResolver().query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
					thumbPorject, null, null, null);

			int id_column = cursor.getColumnIndex("image_id");
			int data_column = cursor
					.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				int id = cursor.getInt(id_column);

				String filePath = cursor.getString(data_column);

				// A later row for the same image id overwrites an earlier one.
				thumbimages.put(id, filePath);

			}

			for (int j = 0; j < galleryItems.size(); j++) {
				GalleryItem item = (GalleryItem) galleryItems.get(j);
				item.setThumbnailPath((String) thumbimages.get(item.getId()));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	final void takePicture(int requestCode) {
		// In multi-photo mode a full selection blocks the camera and shows the limit toast.
		if (canSelectMore) {
			// In single-photo mode the current pick is unchecked and the selection lists are
			// emptied, so the new photo replaces it.
			if (isSinglePhoto) {
				if (singleItem != null) {
					singleItem.setSelected(false);

					if (currentCheckImage != null) {
						currentCheckImage
								.setImageResource(R.drawable.publisher_checkbox_default_select);
					}
					if (currentBadgeImage != null
							&& currentBadgeImage.getVisibility() == View.VISIBLE) {
						currentBadgeImage.setVisibility(View.GONE);
					}
					selectedPaths.clear();
					selectedIds.clear();
					filterList.clear();

				}
			}
			updateSelectedCount(selectedPaths.size());
			// The photo is written to a timestamped JPEG in an upload directory on external
			// storage, created if needed; its URI goes to the camera as the output extra and stays
			// in captureUri for onActivityResult.
			if (Environment.getExternalStorageState().equals("mounted")) {
				Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
				String uploadImagePath = Environment.getExternalStorageDirectory() + "/Renren/UploadImage/";
				File imagePathFile = new File(uploadImagePath);
				if (!imagePathFile.exists()) {
					imagePathFile.mkdirs();
				}
				captureFile = new File(imagePathFile, "renren_"
						+ String.valueOf(System.currentTimeMillis()) + ".jpg");
				Uri imageUri = Uri.fromFile(captureFile);
				captureUri = imageUri;
				i.putExtra("output", captureUri);
				startActivityForResult(i, requestCode);
			} else {
				Methods.showResToast(R.string.gallery_no_sdcard);
			}

		} else {
			Methods.showToast(String.format(getString(R.string.gallery_toast_reach_max_num),
					maxPhotoCount), false);
		}
	}
	/**
	 * Same camera launch as takePicture, without the limit check or the single-photo reset.
	 */
	private void launchCamera(int requestCode){
		updateSelectedCount(selectedPaths.size());

		if (Environment.getExternalStorageState().equals("mounted")) {
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			String uploadImagePath = Environment.getExternalStorageDirectory()  + "/Renren/UploadImage/";
			File imagePathFile = new File(uploadImagePath);
			if (!imagePathFile.exists()) {
				imagePathFile.mkdirs();
			}
			captureFile = new File(imagePathFile, "renren_"
					+ String.valueOf(System.currentTimeMillis()) + ".jpg");
			Uri imageUri = Uri.fromFile(captureFile);
			captureUri = imageUri;
			i.putExtra("output", captureUri);
			startActivityForResult(i, requestCode);
		} else {
			Methods.showResToast(R.string.gallery_no_sdcard);
		}
	}


	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes image tasks, redraws the grid, then scrolls back to the top after 300 ms.
		if (imageWorker != null) {
			imageWorker.setExitTasksEarly(false);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		gridView.postDelayed(new GalleryActivity$1(this), 300);

	}

	// In the event that the application process is killed you
	// will be able to restore the state in the normal Activity lifecycle
	// methods like you normally would.
	@SuppressWarnings("unchecked")
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones readArguments reads, so a recreated activity restores its
		// mode, selection lists and request codes.
		outState.putBoolean("is_single_photo", this.isSinglePhoto);
		outState.putBoolean("disable_camera", this.cameraDisabled);
		outState.putBoolean("is_from_publisher", this.isFromPublisher);

		outState.putStringArrayList("photo_list", this.selectedPaths);
		outState.putStringArrayList("photo_id_list", this.selectedIds);
		outState.putStringArrayList("exif_list", this.exifList);
		outState.putStringArrayList("lat_list", this.latList);
		outState.putStringArrayList("lon_list", this.lonList);
		outState.putStringArrayList("lon_lat_source_list",
				this.lonLatSourceList);
		outState.putStringArrayList("filter_list", this.filterList);
		outState.putInt("upload_from", this.uploadFrom);
		outState.putInt("request_code", this.requestCode);
		outState.putString("text", this.text);

		if (captureUri != null) {
			outState.putString("image_capture_uri", captureUri.getPath());
		}

	}

	@Override
	protected void onStart() {

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// thumbnailSize subtracts the gaps between columns; for example, portrait width 1080 with
		// a 6 px gap gives (1080 - 12) / 3 = 356.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			gridView.setNumColumns(5);
			thumbnailSize = (width - dipToPx(2) * 4) / 5;
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			gridView.setNumColumns(3);
			thumbnailSize = (width - dipToPx(2) * 2) / 3;
		}
		super.onStart();
		if (adapter != null) {
			adapter.setSelectionEnabled(false);
		}
	}


	/*
	 * 转换dp值为px
	 */
	private int dipToPx(float dip) {
		// The pixel value is computed from a fixed 2 dp: density 3.0 gives (int)(6.0 + 0.5) = 6.
		return (int)
				(2.0f * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	final void returnSelection() {
		// Makes the window visible again after onActivityResult hid it for the capture flow.
		setVisible(true);

		// With PhotoUploadLogic.albumId set, the selection returns at once; otherwise a two-item
		// dialog asks the user, and GalleryActivity$3 and GalleryActivity$2 return the chosen
		// index.
		if (PhotoUploadLogic.albumId != null) {
			Intent intent = new Intent();
			intent.putExtra("photo_id_list", selectedIds);
			intent.putExtra("photo_list", selectedPaths);
			intent.putExtra("upload_from", uploadFrom);

			setResult(Activity.RESULT_OK, intent);
			finishActivity(false);
		} else {

			final String[] menu = { getString(R.string.gallery_lbsgroup_album_menu_default), getString(R.string.gallery_lbsgroup_album_menu_select) };
			GalleryActivity$2 handler = new GalleryActivity$2(this);
			RenrenConceptDialog.Builder listBuilder = new RenrenConceptDialog.Builder(this);
			listBuilder.setTitle(getResources().getString(R.string.newsfeed_action_more));
			listBuilder.setItems(menu, new GalleryActivity$3(this, handler));
			listBuilder.setCancelButton(null, new GalleryActivity$4(this));
			exitDialog = listBuilder.create();
			exitDialog.show();

		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Methods.ignoreMessage("requestCode:" + requestCode + " resultCode:"
				+ resultCode + " data:" + (data == null ? "" : data.getExtras()));
		// Null lists are replaced, and filterList is padded with "0" up to the size of
		// selectedPaths, before any branch uses them.
		if (filterList == null) {
			filterList = new ArrayList<String>();
		}
		if (selectedPaths == null) {
			selectedPaths = new ArrayList<String>();
		}
		int filterSize = filterList.size();
		int count = selectedPaths.size();
		for (int i = filterSize; i < count; i++) {
			filterList.add("0");

		}
		if (requestCode == 102) {// 拍照
			switch (resultCode) {
			case RESULT_OK: // 成功
				// The captured file is inserted into the media store with its path, JPEG type and
				// the current time.
				ContentValues values = new ContentValues();
				if (captureUri != null) {
					values.put(MediaStore.Images.Media.DATA, captureUri.getPath());
					values.put(MediaStore.Images.Media.DESCRIPTION,
							"Image from renren_android");
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					values.put(MediaStore.Images.Media.DATE_TAKEN,
							System.currentTimeMillis());
					ContentResolver cr = getContentResolver();
					cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);

					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
					String path = captureUri.getPath();
					File photoFile = new File(path);

					// Only a non-empty file counts; an empty file is deleted and nothing is
					// returned.
					if (photoFile.exists() && photoFile.length() > 0) {

						// The window stays hidden while the result is handed on; returnSelection
						// shows it again.
						setVisible(false);

						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
										.fromFile(photoFile)));

						// If the album id saved in default preferences is in the unselected set,
						// it is removed and the set is saved, so that album shows on the next
						// load.
						String folderId = preferences.getString(
								"album_renren", null);
						ArrayList folders = Methods.loadStringList(this,
								"unselected_album_id_set");
						if (folderId != null && folders != null
								&& folders.contains(folderId)) {
							folders.remove(folderId);
							Methods.saveStringList(this,
									"unselected_album_id_set", folders, true);
						}

						// The id is looked up right after the insert and the scan broadcast, and
						// it is added to selectedIds as returned.
						int photoId = MultiImageManager.getImageId(this, path);
						// uploadFrom 5 or 14 returns at once with the photo appended to the
						// selection; the result carries no photo_id_list or filter_list.
						if (uploadFrom == 5
								|| uploadFrom == 14) {

							selectedIds.add(String.valueOf(photoId));
							selectedPaths.add(path);
							filterList.add("0");
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							intent.putExtra("exif_list", exifList);
							intent.putExtra("lat_list", latList);
							intent.putExtra("lon_list", lonList);
							intent.putExtra("text", text);
							intent.putExtra("lon_lat_source_list",
									lonLatSourceList);

							setResult(Activity.RESULT_OK, intent);
							finish();
							return;
						}

						// uploadFrom 13 appends the photo and calls returnSelection after 500 ms,
						// which also shows the window again; requestCode 108 returns only
						// photo_list.
						if (uploadFrom == 13) {

							selectedIds.add(String.valueOf(photoId));
							selectedPaths.add(path);
							RenrenApplication.getHandler().postDelayed(
									new GalleryActivity$8(this), 500);

							return;
						} else if (this.requestCode == 108) {
							selectedIds.add(String.valueOf(photoId));
							selectedPaths.add(path);

							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							setResult(Activity.RESULT_OK, intent);
							finish();

							return;
						}

						// uploadFrom 304 returns the same extras as 5 and 14.
						if (uploadFrom == 304) {
							selectedIds.add(String.valueOf(photoId));
							selectedPaths.add(path);
							filterList.add("0");
							Intent intent = new Intent();
							intent.putExtra("photo_list", selectedPaths);
							intent.putExtra("exif_list", exifList);
							intent.putExtra("lat_list", latList);
							intent.putExtra("lon_list", lonList);
							intent.putExtra("text", text);
							intent.putExtra("lon_lat_source_list",
									lonLatSourceList);
							setResult(Activity.RESULT_OK, intent);
							finish();
							return;
						}

						// Any other source opens UploadPhotoEffect after 300 ms with the lists as
						// they stand; the new path goes only in takepicture_url and is not
						// appended to the selection.
						final Intent intent = new Intent(this,
								UploadPhotoEffect.class);
						intent.putExtra("upload_from", uploadFrom);
						intent.putExtra("photo_id_list", selectedIds);
						intent.putExtra("photo_list", selectedPaths);
						intent.putExtra("exif_list", exifList);
						intent.putExtra("lat_list", latList);
						intent.putExtra("lon_list", lonList);
						intent.putExtra("lon_lat_source_list", lonLatSourceList);
						intent.putExtra("filter_list", filterList);
						intent.putExtra("request_code", this.requestCode);
						intent.putExtra("takepicture_url", path);
						intent.putExtra("text", text);
						String me = "requestCode" + requestCode;

						RenrenApplication.getHandler().postDelayed(
								new GalleryActivity$9(this, intent), 300);

						return;
					} else if (photoFile.exists()) {
						photoFile.delete();
					}
					break;
				}
				break;
			case RESULT_CANCELED: // 取消
				break;
			// Result codes other than OK and cancel show a toast.
			default:
				Methods.showToast(getString(R.string.PhotoUploadLogic_java_5), false);
				break;
			}
		} else if (requestCode == 101) {
			switch (resultCode) {
			case RESULT_OK:
				// Results from the editor that GalleryActivity$9 started replace all lists and are
				// relayed to this activity's caller; a cancel also finishes, while any other code
				// returns without finishing.
				selectedPaths = data.getStringArrayListExtra("photo_list");
				selectedIds = data.getStringArrayListExtra("photo_id_list");
				exifList = data.getStringArrayListExtra("exif_list");
				latList = data.getStringArrayListExtra("lat_list");
				lonList = data.getStringArrayListExtra("lon_list");
				lonLatSourceList = data.getStringArrayListExtra("lon_lat_source_list");
				filterList = data.getStringArrayListExtra("filter_list");
				uploadFrom = data.getIntExtra("upload_from", 0);
				text = data.getStringExtra("text");

				Intent intent = new Intent();
				intent.putExtra("photo_id_list", selectedIds);
				intent.putExtra("photo_list", selectedPaths);
				intent.putExtra("exif_list", exifList);
				intent.putExtra("lat_list", latList);
				intent.putExtra("lon_list", lonList);
				intent.putExtra("lon_lat_source_list", lonLatSourceList);
				intent.putExtra("filter_list", filterList);
				intent.putExtra("upload_from", uploadFrom);
				intent.putExtra("text", text);

				setResult(Activity.RESULT_OK, intent);
				break;
			case RESULT_CANCELED:
				break;
			default:
				return;
			}
			finish();
		}
		/*
		 这个段代码是从Gallary 界面点击进入UploadPhotoEffect界面 后，当点击了GallaryActivity的 “完成” 按钮后调用
		* */
		else if (requestCode == editRequestCode) {
			// setResult passes on the editor's own data intent.
			switch (resultCode) {
			case RESULT_OK:

				Intent intent = new Intent();
				intent.putExtra("photo_id_list", selectedIds);
				intent.putExtra("photo_list", selectedPaths);
				intent.putExtra("exif_list", exifList);
				intent.putExtra("lat_list", latList);
				intent.putExtra("lon_list", lonList);
				intent.putExtra("lon_lat_source_list", lonLatSourceList);
				intent.putExtra("filter_list", filterList);
				intent.putExtra("upload_from", uploadFrom);
				intent.putExtra("text", text);

				setResult(Activity.RESULT_OK, data);
				finish();

				break;

			default:
				break;
			}
		} else if (requestCode == albumRequestCode) {
			switch (resultCode) {
			case RESULT_OK:
				/* 此处获取unselectedAlbumId */
				if (data != null && !resumed) {
					unselectedAlbumIds = Methods.loadStringList(this,
							"unselected_album_id_set");

					/*
					 * 恢复图片列表
					 */
					ArrayList ids = data
							.getStringArrayListExtra("photo_id_list");
					// Keeps the path of each current pick whose id is still in the returned list,
					// in the current order.
					ArrayList paths = new ArrayList();
					for (int i = 0; i < selectedIds.size(); i++) {
						if (ids.contains(selectedIds.get(i))) {
							paths.add(selectedPaths.get(i));
						}
					}

					/* 此处刷新selectedIds,selectedPaths */
					selectedIds = ids;
					selectedPaths = paths;

					gridView.destroyDrawingCache();

					// All loaded state is dropped and a new loading task runs with firstIn false,
					// so the stored album choice filters the grid.
					adapter = null;
					firstIn = false;
					itemIds.clear();
					itemIds = null;
					if (exifList != null) {
						exifList.clear();
						latList.clear();
						lonList.clear();
						lonLatSourceList.clear();
					}
					galleryItems.clear();
					galleryItems = null;
					albumMap.clear();
					albumMap = null;
					loadedCount = 0;

					new GalleryActivity$LoadImageGalleryTask(this).execute();
				}
				break;
			default:
				break;
			}
		}
	}

}
