/*
 * Lets the user check or uncheck albums and returns the picked photos, less those of unchecked
 * albums. onCreate fills albums, photoIds and the stored unchecked set from the "data" bundle,
 * binds the list and starts loading covers. A click toggles the album's bucket id in unselected,
 * which getView reads to set each checkbox. Covers load on a background thread into a map of their
 * own and are merged into covers on the UI thread. Done saves both id lists and returns the
 * trimmed photo list.
 */
package com.meltavex.concept.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The album (bucket) filter of the photo picker: every album with its cover and count, checked
 * when its photos are shown. "Done" stores the unchecked albums ("unselected_album_id_set", the
 * checked ones under "selected_album_id_set") and returns the picked photo ids, less those of the
 * unchecked albums, as "photo_id_list".
 */
public class AlbumActivity extends Activity {
	private final ArrayList<AlbumItem> albums = new ArrayList<AlbumItem>();
	/**
	 * Bucket ids of unchecked albums; an album whose id is absent shows as checked.
	 */
	private final Set<String> unselected = new HashSet<String>();
	/**
	 * Keyed by cover id and written only in onPostExecute, so getView on the UI thread reads it
	 * without races.
	 */
	private final HashMap<Integer, Bitmap> covers = new HashMap<Integer, Bitmap>();
	private ArrayList<String> photoIds = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_album_activity);
		Bundle data = getIntent().getBundleExtra("data");
		if (data != null) {
			// With no bundle the list stays empty, and Done returns an empty photo list.
			ArrayList<AlbumItem> list = data.getParcelableArrayList("album_list");
			if (list != null) {
				albums.addAll(list);
			}
			ArrayList<String> ids = data.getStringArrayList("photo_id_list");
			if (ids != null) {
				photoIds = ids;
			}
			// the first time (nothing stored yet) every album is shown
			if (!data.getBoolean("first_in", false)) {
				// Stored ids of albums not in the list are kept here, but finishWithResult saves
				// ids of listed albums only, so they drop out on Done.
				unselected.addAll(Methods.loadStringList(this, "unselected_album_id_set"));
			}
		}
		String text = getIntent().getStringExtra("text");
		if (text != null) {
			((TextView) findViewById(R.id.album_title)).setText(text);
		}
		ListView list = (ListView) findViewById(R.id.album_list);
		adapter = new AlbumAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes albums directly, as the list has no headers.
				String bucket = albums.get(position).getBucketId();
				// remove returns false when the id was absent, so one call toggles the state.
				if (!unselected.remove(bucket)) {
					unselected.add(bucket);
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.album_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		new CoverTask().execute();
	}

	void finishWithResult() {
		ArrayList<String> hidden = new ArrayList<String>();
		ArrayList<String> shown = new ArrayList<String>();
		Set<String> droppedPhotos = new HashSet<String>();
		for (AlbumItem album : albums) {
			if (unselected.contains(album.getBucketId())) {
				hidden.add(album.getBucketId());
				// Uses the ids as parceled with the album.
				droppedPhotos.addAll(album.getSelectedIdList());
			} else {
				shown.add(album.getBucketId());
			}
		}
		Methods.saveStringList(this, "unselected_album_id_set", hidden, true);
		Methods.saveStringList(this, "selected_album_id_set", shown, true);
		ArrayList<String> kept = new ArrayList<String>();
		// Keeps the order of photoIds: with [a, b, c] and a hidden album that picked b, the result
		// is [a, c].
		for (String id : photoIds) {
			if (!droppedPhotos.contains(id)) {
				kept.add(id);
			}
		}
		Intent result = new Intent();
		result.putStringArrayListExtra("photo_id_list", kept);
		setResult(RESULT_OK, result);
		finish();
	}

	private class AlbumAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return albums.size();
		}

		@Override
		public Object getItem(int position) {
			return albums.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is rebound fully below, so no field keeps a value from another album.
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.gallery_album_item, parent, false);
			AlbumItem album = albums.get(position);
			((TextView) row.findViewById(R.id.album_name)).setText(album.getBucketName());
			((TextView) row.findViewById(R.id.album_count)).setText(String.valueOf(album.getPhotoCount()));
			((CheckBox) row.findViewById(R.id.album_check)).setChecked(!unselected.contains(album.getBucketId()));
			((ImageView) row.findViewById(R.id.album_cover)).setImageBitmap(covers.get(album.getCoverId()));
			return row;
		}
	}

	/** Loads the albums' cover thumbnails from the media store. */
	private class CoverTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Filled off the UI thread and kept apart from covers until onPostExecute.
		 */
		private final HashMap<Integer, Bitmap> loaded = new HashMap<Integer, Bitmap>();

		@Override
		protected Void doInBackground(Void... params) {
			for (AlbumItem album : albums) {
				try {
					Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), album.getCoverId(),
							MediaStore.Images.Thumbnails.MICRO_KIND, null);
					// An album with no thumbnail gets no entry and shows no cover.
					if (bitmap != null) {
						loaded.put(album.getCoverId(), bitmap);
					}
				} catch (RuntimeException e) {
					// a cover that can't be read stays empty
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			covers.putAll(loaded);
			adapter.notifyDataSetChanged();
		}
	}
}
