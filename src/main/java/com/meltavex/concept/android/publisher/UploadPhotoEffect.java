package com.meltavex.concept.android.publisher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.effect.UploadPhotoFilter;
import com.meltavex.concept.android.ui.effect.UploadPhotoFilterList;
import com.meltavex.concept.android.ui.effect.UploadPhotoFilterList$OnFilterItemSelectListener;
import com.meltavex.concept.android.img.ImageUtil;
import com.meltavex.filter.gpuimage.FilterType;

import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.utils.Methods;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The photo effect step between picking/taking photos and the photo publisher. It shows each photo
 * over the filter strip (UploadPhotoFilterList, one FilterType a filter); a tap on a filter
 * previews it, a tap on the photo goes to the next one, "Done" writes each filtered photo to a new
 * JPEG (its filter number in filter_list) and passes the photo lists (path, id, filter, exif,
 * position) on:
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

		if (n == 0) {
			finish();
			return;
		}
		this.photos = photos;
		this.ids = ids;
		this.filters = filters;
		this.exifs = exifs;
		this.lats = lats;
		this.lons = lons;
		this.sources = sources;
		chosen = new FilterType[n];
		setContentView(R.layout.v5_0_1_the_upload_photo_effect);
		preview = (ImageView) findViewById(R.id.photo_preview);
		strip = (UploadPhotoFilterList) findViewById(R.id.filter_list);
		strip.setOnFilterItemClickListener(new UploadPhotoFilterList$OnFilterItemSelectListener() {
			public boolean onItemSelect(UploadPhotoFilter filter) {
				chosen[shown] = filter.type;
				if (shownBitmap != null) {
					preview.setImageBitmap(apply(shownBitmap, filter.type));
				}
				return true;
			}
		});
		preview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show((shown + 1) % UploadPhotoEffect.this.photos.size());
			}
		});
		findViewById(R.id.button_photo_edit_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.edit_photo_done).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
		show(0);
	}

	private ArrayList<String> photos, ids, filters, exifs, lats, lons, sources;
	private FilterType[] chosen;
	private int shown;
	private Bitmap shownBitmap;
	private ImageView preview;
	private UploadPhotoFilterList strip;

	/** Shows photo i, and the filter strip made of it. */
	private void show(int i) {
		shown = i;
		shownBitmap = ImageUtil.decodeBitmap(photos.get(i), false);
		if (shownBitmap == null) {
			return;
		}
		preview.setImageBitmap(apply(shownBitmap, chosen[i] == null ? FilterType.NORMAL : chosen[i]));
		Bitmap thumb = Bitmap.createScaledBitmap(shownBitmap, 64, 64, true);
		ArrayList<UploadPhotoFilter> list = new ArrayList<UploadPhotoFilter>();
		for (FilterType type : FilterType.values()) {
			UploadPhotoFilter filter = new UploadPhotoFilter();
			filter.type = type;
			filter.title = type.name().charAt(0) + type.name().substring(1).toLowerCase();
			filter.thumbnail = apply(thumb, type);
			list.add(filter);
		}
		strip.setData(list);
	}

	/** Writes each filtered photo to a new JPEG and passes the lists on. */
	private void done() {
		for (int i = 0; i < photos.size(); i++) {
			if (chosen[i] == null || chosen[i] == FilterType.NORMAL) {
				continue;
			}
			Bitmap photo = ImageUtil.decodeBitmap(photos.get(i), false);
			File file = new File(getCacheDir(), "effect_" + System.currentTimeMillis() + "_" + i + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				apply(photo, chosen[i]).compress(Bitmap.CompressFormat.JPEG, 90, out);
				photos.set(i, file.getAbsolutePath());
				filters.set(i, String.valueOf(chosen[i].ordinal()));
			} catch (Exception e) {
				Methods.printStackTraceToStdErr(e);
			} finally {
				Methods.closeQuietlyStream(out);
			}
		}
		Intent in = getIntent();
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
		} else {
			InputPublisherActivity.startPhotoListPublisher(this, in.getIntExtra("upload_from", 0),
					in.getIntExtra("upload_type", 1), in.getStringExtra("poi_data"), photos, ids,
					filters, exifs, lats, lons, sources, in.getStringExtra("text"),
					in.getIntExtra("htf", 0), in.getStringExtra("filter_key"));
		}
		finish();
	}

	/**
	 * The photo through the filter: each FilterType's shader (a colour matrix) drawn on the CPU,
	 * since the host here has no GL for the GL renderer.
	 */
	static Bitmap apply(Bitmap photo, FilterType type) {
		float[] m;
		switch (type) {
		case GRAYSCALE:
			m = new float[] {0.2125f, 0.7154f, 0.0721f, 0, 0, 0.2125f, 0.7154f, 0.0721f, 0, 0, 0.2125f, 0.7154f, 0.0721f, 0, 0, 0, 0, 0, 1, 0};
			break;
		case SEPIA:
			m = new float[] {0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0};
			break;
		case INVERT:
			m = new float[] {-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0};
			break;
		case WARM:
			m = new float[] {1.1f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0.85f, 0, 0, 0, 0, 0, 1, 0};
			break;
		case COOL:
			m = new float[] {0.85f, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1.15f, 0, 0, 0, 0, 0, 1, 0};
			break;
		case CONTRAST:
			m = new float[] {1.4f, 0, 0, 0, -51, 0, 1.4f, 0, 0, -51, 0, 0, 1.4f, 0, -51, 0, 0, 0, 1, 0};
			break;
		default:
			return photo;
		}
		Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(m)));
		new Canvas(out).drawBitmap(photo, 0, 0, paint);
		return out;
	}

	/**
	 * Returns list when it is parallel to the photos, else a list of n entries: a number made of the
	 * photo's path when paths are given (a photo without a store id is keyed by it; the publisher
	 * reads ids as numbers), else value.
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
				out.add(paths != null ? String.valueOf(paths.get(i).hashCode()) : value);
			}
		}
		return out;
	}
}
