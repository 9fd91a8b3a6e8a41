/*
 * Feeds a Gallery that scrolls without end through near-group photos. setItems copies the list and
 * notifies the gallery; getCount then reports Integer.MAX_VALUE, and getItem, getItemId and
 * getView map any position back onto the data with a modulo. Each cell is a single recycling image
 * view, filled by loadItemImage with a default head picture shown while loading and on failure.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.img.recycling.LoadOptions;
import com.meltavex.concept.android.lbsgroup.neargroup.GroupNearGalleryItem;
import com.meltavex.concept.android.utils.DisplayUtil;
import com.meltavex.concept.android.utils.Variables;

import java.util.ArrayList;
import java.util.List;

public class LbsGroupNearGroupGalleryAdapter extends BaseAdapter {
	private ArrayList items;
	private Activity activity;
	/**
	 * Cell height in dp, converted to pixels for both the layout and the image target size.
	 */
	private static final int PHOTO_HEIGHT = 150;

	public LbsGroupNearGroupGalleryAdapter(Activity activity) {
		items = new ArrayList();
		this.activity = activity;
	}

	private static void loadItemImage(
			AutoAttachRecyclingImageView headIv1,
			GroupNearGalleryItem item) {
		// A null item or an empty URL leaves the image view as it was, so a recycled cell keeps
		// its old picture.
		if (item != null && !TextUtils.isEmpty(item.getPhotoUrl())) {
			LoadOptions loadOp = new LoadOptions();
			loadOp.failResId = R.drawable.profile_headpic_default;
			loadOp.loadingResId = R.drawable.profile_headpic_default;
			// Images are requested at screen short-side width by 150 dp in pixels.
			loadOp.setTargetSize(Variables.screenShortSide,
					DisplayUtil.dpToPx((float) PHOTO_HEIGHT));
			headIv1.loadImage(item.getPhotoUrl(), loadOp,
					null);
		}
	}

	public final void setItems(List list) {
		items.clear();
		// The caller's list is copied in, so later edits to it are not seen until setItems is
		// called again.
		items.addAll(list);
		notifyDataSetChanged();
	}

	// Endless gallery: report a huge count and wrap positions around the data
	public int getCount() {
		// An empty list reports 0, so the gallery never asks for a position to take modulo zero
		// on.
		return items != null && items.size() != 0 ? Integer.MAX_VALUE : 0;
	}

	public Object getItem(int i) {
		return items == null ? null
				: (GroupNearGalleryItem) items.get(i % items.size());
	}

	public long getItemId(int i) {
		// Same wrap as getItem, so 7 with 3 items gives id 1, and an empty list gives 0.
		return items.size() == 0 ? 0 : i % items.size();
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			// Each cell is created once at full width and PHOTO_HEIGHT tall, and reused on later
			// calls.
			view = new AutoAttachRecyclingImageView(activity);
			view.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, DisplayUtil
							.dpToPx((float) PHOTO_HEIGHT)));
		}
		AutoAttachRecyclingImageView autoattachrecyclingimageview = (AutoAttachRecyclingImageView) view;
		autoattachrecyclingimageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (items != null && items.size() > 0) {
			if (position < 0) {
				// A negative position is shifted up by one list length; -1 with 3 items becomes 2.
				position += items.size();
			}
			GroupNearGalleryItem item = (GroupNearGalleryItem) items
					.get(items.size() != 0 ? position % items.size()
							: position);
			loadItemImage(autoattachrecyclingimageview, item);
		}
		return view;
	}
}
