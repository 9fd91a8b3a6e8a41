/*
 * Supplies thumbnail cells for a list of photo items, each of which must be an
 * InputPublisherFragment$PhotoInfoStructure. getView reuses cells through a DataHolder tag and
 * asks AsyncImageLoader for the bitmap. When the loader returns nothing, it falls back to
 * InputPublisherFragment's cached bitmap, and the loader's callback later fills the cell, or shows
 * defaultBitmap if loading fails. release clears the items, stops the loader and recycles the
 * default bitmap.
 */
package com.meltavex.concept.android.publisher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltavex.concept.android.R;

import java.util.ArrayList;
import java.util.List;

public class RecentPhotoAdapter extends BaseAdapter {

	private AsyncImageLoader imageLoader = null;
	private List items = new ArrayList();
	private Context context = null;
	private LayoutInflater inflater = null;
	/**
	 * -1 means the cell keeps its layout size. Any other value becomes both the width and the
	 * height in pixels.
	 */
	private int itemSize = -1;
	
	private AsyncImageLoader$ImageCallback imageCallback = new AsyncImageLoader$ImageCallback() {
		// A null result shows defaultBitmap, so a failed load still replaces any stale image in a
		// reused cell.
		@Override
		public final void onImageLoaded(ImageView imageView,
				Bitmap bitmap) {
			Bitmap shownBitmap = bitmap;
			if (bitmap == null) {
				shownBitmap = RecentPhotoAdapter.this.defaultBitmap;
			}
			imageView.setImageBitmap(shownBitmap);
		}
	};
	Bitmap defaultBitmap;
	
	public RecentPhotoAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// If decoding runs out of memory, defaultBitmap stays null, and both the loader and the
		// callback then work with null.
		try {
			this.defaultBitmap = BitmapFactory.decodeResource(this.context
					.getResources(), R.drawable.ic_default_photo_thumb);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		this.imageLoader = new AsyncImageLoader(this.context,
				this.imageCallback, this.defaultBitmap);
	}

	public final void release() {
		// items is dropped only when it held elements. After that, setItems must supply a new list
		// before getCount or getView runs again.
		if ((this.items != null) && (this.items.size() > 0)) {
			this.items.clear();
			this.items = null;
		}
		if (this.imageLoader != null) {
			this.imageLoader.destroy();
			this.imageLoader = null;
		}
		if ((this.defaultBitmap != null)
				&& (!this.defaultBitmap.isRecycled())) {
			this.defaultBitmap.recycle();
			this.defaultBitmap = null;
		}
	}

	public final void setItemSize(int size) {
		this.itemSize = size;
	}

	public final void setItems(List newItems) {
		// A null argument keeps the current list. Otherwise the caller's list is held by
		// reference.
		if (newItems != null) {
			this.items = newItems;
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0L;
	}

	public class DataHolder {
		public ImageView imageView = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		DataHolder holder = null;
		
		// Every item must be an InputPublisherFragment$PhotoInfoStructure.
		InputPublisherFragment$PhotoInfoStructure photoInfo = (InputPublisherFragment$PhotoInfoStructure) this.items
				.get(position);

		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.recent_photo_item, null);
			holder = new DataHolder();
			holder.imageView = ((ImageView) convertView
					.findViewById(R.id.recent_photo_item_img));
			// The size is applied only when a cell is first inflated, so a later setItemSize
			// affects only newly created cells.
			if (this.itemSize != -1) {
				ViewGroup.LayoutParams layoutParams = holder.imageView
						.getLayoutParams();
				layoutParams.width = this.itemSize;
				layoutParams.height = this.itemSize;
				holder.imageView.setLayoutParams(layoutParams);
			}
			convertView.setTag(holder);
		} else {
			holder = (DataHolder) convertView.getTag();
		}

		
		// loadImage may return null while loading continues in the background. The id-keyed cache
		// then covers the gap until the callback sets the real image.
		Bitmap bitmap = this.imageLoader.loadImage(holder.imageView,
				photoInfo);
		if (bitmap == null) {
			bitmap = InputPublisherFragment.getCachedBitmap(photoInfo.id);
		}

		holder.imageView.setImageBitmap(bitmap);
		notifyDataSetChanged();
		return convertView;
	}
}
