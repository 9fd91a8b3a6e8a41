package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The photo effect step between picking/taking photos and the photo publisher. It collects the
 * photo lists (path, id, filter, exif, position) and passes them on:
 * <ul>
 * <li>started for a result ("request_code" given, from the gallery or the publisher's photo
 * strip): the lists go back to the caller with RESULT_OK under the keys they came with;</li>
 * <li>otherwise (camera shot, single pick, multi pick in PhotoUploadLogic): the photos open in
 * the photo publisher (InputPublisherActivity.startPhotoListPublisher).</li>
 * </ul>
 * A photo with no filter carries filter "0"; lists missing from the intent are filled so that
 * they stay parallel to photo_list.
 */
public class UploadPhotoEffect extends BaseActivity {

	private static final String NO_FILTER = "0";

	/** Camera shot saved at uri. */
	public static void startWithUri(Activity activity, Uri uri, int uploadFrom, int uploadType,
			String poiData, int htf, String action, String fromKey, String text) {
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(uri.getPath());
		start(activity, poiData, photos, null, null, null, null, null, null, uploadFrom,
				uploadType, htf, action, fromKey, text);
	}

	/** Camera shot only returned as a thumbnail bitmap: it is saved to a JPEG file first. */
	public static void startWithBitmap(Activity activity, Bitmap bitmap, int uploadFrom,
			int uploadType, String poiData, int htf, String action, String fromKey, String text) {
		File file = new File(activity.getCacheDir(), "shot_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			Methods.printStackTraceToStdErr(e);
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
		ArrayList<String> photos = new ArrayList<String>();
		photos.add(file.getAbsolutePath());
		start(activity, poiData, photos, null, null, null, null, null, null, uploadFrom,
				uploadType, htf, action, fromKey, text);
	}

	/** Photos picked in the gallery, with their parallel lists. */
	public static void startWithPhotoList(Activity activity, String poiData,
			ArrayList<String> photoList, ArrayList<String> photoIdList, ArrayList<String> filterList,
			ArrayList<String> exifList, ArrayList<String> latList, ArrayList<String> lonList,
			ArrayList<String> lonLatSourceList, int uploadFrom, int uploadType, int htf,
			String action, String fromKey, String text) {
		start(activity, poiData, photoList, photoIdList, filterList, exifList, latList, lonList,
				lonLatSourceList, uploadFrom, uploadType, htf, action, fromKey, text);
	}

	private static void start(Activity activity, String poiData, ArrayList<String> photoList,
			ArrayList<String> photoIdList, ArrayList<String> filterList, ArrayList<String> exifList,
			ArrayList<String> latList, ArrayList<String> lonList, ArrayList<String> lonLatSourceList,
			int uploadFrom, int uploadType, int htf, String action, String fromKey, String text) {
		Intent intent = new Intent(activity, UploadPhotoEffect.class);
		intent.setAction(action);
		intent.putExtra("upload_from", uploadFrom);
		intent.putExtra("upload_type", uploadType);
		intent.putExtra("htf", htf);
		intent.putExtra("filter_key", fromKey);
		if (!TextUtils.isEmpty(poiData)) {
			intent.putExtra("poi_data", poiData);
		}
		if (!TextUtils.isEmpty(text)) {
			intent.putExtra("text", text);
		}
		intent.putStringArrayListExtra("photo_list", photoList);
		intent.putStringArrayListExtra("photo_id_list", photoIdList);
		intent.putStringArrayListExtra("filter_list", filterList);
		intent.putStringArrayListExtra("exif_list", exifList);
		intent.putStringArrayListExtra("lat_list", latList);
		intent.putStringArrayListExtra("lon_list", lonList);
		intent.putStringArrayListExtra("lon_lat_source_list", lonLatSourceList);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		ArrayList<String> photos = in.getStringArrayListExtra("photo_list");
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		String shot = in.getStringExtra("takepicture_url");
		if (photos.isEmpty() && !TextUtils.isEmpty(shot)) {
			photos.add(Uri.parse(shot).getPath() != null ? Uri.parse(shot).getPath() : shot);
		}
		int n = photos.size();
		ArrayList<String> ids = fill(in.getStringArrayListExtra("photo_id_list"), n, null, photos);
		ArrayList<String> filters = fill(in.getStringArrayListExtra("filter_list"), n, NO_FILTER, null);
		ArrayList<String> exifs = fill(in.getStringArrayListExtra("exif_list"), n, "", null);
		ArrayList<String> lats = fill(in.getStringArrayListExtra("lat_list"), n, "", null);
		ArrayList<String> lons = fill(in.getStringArrayListExtra("lon_list"), n, "", null);
		ArrayList<String> sources = fill(in.getStringArrayListExtra("lon_lat_source_list"), n, "", null);

		if (in.hasExtra("request_code")) {
			Intent result = new Intent();
			result.putStringArrayListExtra("photo_list", photos);
			result.putStringArrayListExtra("photo_id_list", ids);
			result.putStringArrayListExtra("filter_list", filters);
			result.putStringArrayListExtra("exif_list", exifs);
			result.putStringArrayListExtra("lat_list", lats);
			result.putStringArrayListExtra("lon_list", lons);
			result.putStringArrayListExtra("lon_lat_source_list", sources);
			setResult(RESULT_OK, result);
		} else if (n > 0) {
			InputPublisherActivity.startPhotoListPublisher(this, in.getIntExtra("upload_from", 0),
					in.getIntExtra("upload_type", 1), in.getStringExtra("poi_data"), photos, ids,
					filters, exifs, lats, lons, sources, in.getStringExtra("text"),
					in.getIntExtra("htf", 0), in.getStringExtra("filter_key"));
		}
		finish();
	}

	/**
	 * Returns list when it is parallel to the photos, else a list of n entries: the photo's own
	 * path when ids is null and paths are given (a photo without a store id is keyed by its path),
	 * else value.
	 */
	private static ArrayList<String> fill(ArrayList<String> list, int n, String value,
			ArrayList<String> paths) {
		if (list != null && list.size() == n) {
			return list;
		}
		ArrayList<String> out = new ArrayList<String>(n);
		for (int i = 0; i < n; i++) {
			if (list != null && i < list.size()) {
				out.add(list.get(i));
			} else {
				out.add(paths != null ? paths.get(i) : value);
			}
		}
		return out;
	}
}
