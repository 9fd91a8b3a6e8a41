/*
 * Caches the child views of one page list row, so an adapter looks them up once and reuses them;
 * recycleImage drops the thumbnail bitmap before a recycled row is rebound.
 */
package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

public class CommonPageItemViewHolder {
	public RecyclingImageView thumbnail;
	public TextView titleView;
	public ImageView iconView;
	public TextView subtitleView;
	public TextView statusView;
	public TextView countView;
	public Button actionButton;
	public ImageView dividerView;
	public ImageView arrowView;

	/**
	 * Clear image
	 */
	public final void recycleImage() {
		// thumbnail is null until bindViews runs, or when the row has no view with that id.
		if (thumbnail != null) {
			thumbnail.setImageBitmap(null);
		}
	}

	/**
	 * Looks up the child views of the item view
	 */
	public final void bindViews(View view) {
		// A field stays null if the layout lacks its id, and a view of another type makes the cast
		// throw ClassCastException.
		this.thumbnail = ((RecyclingImageView) view.findViewById(R.id.pageitem_thumbnail));
		this.titleView = ((TextView) view.findViewById(R.id.pageitem_title));
		this.iconView = ((ImageView) view.findViewById(R.id.pageitem_icon));
		this.subtitleView = ((TextView) view.findViewById(R.id.pageitem_subtitle));
		this.countView = ((TextView) view.findViewById(R.id.pageitem_count));
		this.statusView = ((TextView) view.findViewById(R.id.pageitem_btntext));
		this.actionButton = ((Button) view.findViewById(R.id.pageitem_btnview));
		this.dividerView = ((ImageView) view.findViewById(R.id.pageitem_divider));
		this.arrowView = ((ImageView) view.findViewById(R.id.pageitem_arrow));
	}
}
