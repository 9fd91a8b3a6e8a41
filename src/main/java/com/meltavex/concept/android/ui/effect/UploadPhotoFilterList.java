/*
 * Shows a row of filter items built from a list of UploadPhotoFilter, one inflated child per
 * filter with a usable thumbnail, followed by a hidden top view. setData rebuilds the children,
 * recycles the previous list's thumbnails and shows the selection marker at selectedIndex. onClick
 * asks the listener whether a tapped item may become selected and moves the marker only when it
 * returns true. recycleThumbnails releases the current thumbnails and drops the list.
 */
package com.meltavex.concept.android.ui.effect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

import java.util.List;

public class UploadPhotoFilterList extends LinearLayout implements
		View.OnClickListener {

	private static final int THUMB_SIZE = 64, MIN_WIDTH = 0, MIN_HEIGHT = 0,
			ITEM_SIZE = 82;

	private int selectedIndex = 0;
	private UploadPhotoFilter selectedFilter;
	private final int marginLeft, marginRight;
	private UploadPhotoFilterList$OnFilterItemSelectListener selectListener;

	private List filters;

	private int unusedCountA, unusedCountB;

	private String name;

	private boolean unusedFlag;

	public UploadPhotoFilterList(Context context) {
		this(context, null, 0);
	}

	public UploadPhotoFilterList(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float density = getResources().getDisplayMetrics().density;
		// Converts dp to pixels rounding to the nearest pixel; the 0 dp factor gives 0 at every
		// density.
		marginLeft = (int) (density * 0.0f + 0.5);
		marginRight = (int) (density * 0.0f + 0.5);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UploadPhotoFilterList(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		final float density = getResources().getDisplayMetrics().density;
		marginLeft = (int) (density * 0.0f + 0.5);
		marginRight = (int) (density * 0.0f + 0.5);
	}

	/**
	 * The list is the same object passed to setData, so clearing it also empties the caller's
	 * list.
	 */
	public final void recycleThumbnails() {
		if (this.filters == null || this.filters.size() == 0) {
			return;
		}
		for (int i = 0; i < this.filters.size(); i++) {
			Methods.recycleBitmap(((UploadPhotoFilter) this.filters.get(i)).thumbnail);
		}
		this.filters.clear();
		this.filters = null;
	}

	public final UploadPhotoFilter getSelectedFilter() {
		return selectedFilter;
	}

	public void onClick(View v) {
		if (selectListener != null) {
			final UploadPhotoFilter newData = (UploadPhotoFilter) v.getTag();
			if (newData == null)
				return;

			// The index is the tapped child's, as the marker and the hidden top view are children;
			// a filter skipped in setData has no child, so list indexes can differ.
			final int newIndex = indexOfChild(v);
			if (selectedIndex == newIndex)
				return;

			boolean flag;
			// The last child is the hidden top view from setData, so a tap there never reaches the
			// listener.
			if (newIndex >= getChildCount() - 1) {
				flag = false;
			} else {
				flag = this.selectListener.onItemSelect(newData);
			}
			if (flag) {
				// With child 0 selected and the listener accepting child 2, the marker in child 0
				// is hidden and the one in child 2 shown.
				getChildAt(selectedIndex).findViewById(R.id.item_selected).setVisibility(View.INVISIBLE);
				selectedIndex = newIndex;
				getChildAt(selectedIndex).findViewById(R.id.item_selected).setVisibility(View.VISIBLE);
				selectedFilter = newData;
			}
		}
	}

	public void setData(List filters) {

		// Null or empty input leaves no children but keeps the previous list and its thumbnails.
		removeAllViews();
		if (filters == null || filters.isEmpty())
			return;

		// Passing the list already held recycles its thumbnails here, so the loop below adds no
		// filter view for them.
		if (this.filters != null) {
			for (UploadPhotoFilter filter : (List<UploadPhotoFilter>) this.filters) {
				if (filter != null && filter.thumbnail != null
						&& !filter.thumbnail.isRecycled())
					filter.thumbnail.recycle();
			}

		}
		this.filters = filters;

		// One LayoutParams object is shared by every child added below.
		final LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		layoutParams.setMargins(marginLeft, 0, marginRight, 0);
		int index = 0;

		for (UploadPhotoFilter data : (List<UploadPhotoFilter>) this.filters) {
			if (data.thumbnail == null || data.thumbnail.isRecycled())
				continue;
			final View linearLayout = LayoutInflater
					.from(getContext()).inflate(R.layout.upload_photo_filter_item,
							null);
			final TextView textView = (TextView) linearLayout
					.findViewById(R.id.side_view_text);
			textView.setText(data.title);

			final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.side_view_image);
			imageView.setImageBitmap(data.thumbnail);

			linearLayout.setTag(data);
			linearLayout.setOnClickListener(this);
			addView(linearLayout, index, layoutParams);
			index++;

		}

		// Added last, so its index is getChildCount() - 1, which onClick relies on.
		final View topView = LayoutInflater.from(getContext()).inflate(
						R.layout.upload_photo_filter_item_top, null);
		topView.setVisibility(View.GONE);
		addView(topView, index, layoutParams);
		// The marker returns to the previous position, or to the first one when the new list has
		// fewer filter views.
		if (selectedIndex >= index)
			selectedIndex = 0;
		// For example, selectedIndex 3 with a new list giving 2 filter views resets to 0.
		getChildAt(selectedIndex).findViewById(R.id.item_selected).setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}

	public void setOnFilterItemClickListener(
			UploadPhotoFilterList$OnFilterItemSelectListener listner) {
		this.selectListener = listner;
	}

}
