/*
 * Caches the child views of one public account row for reuse by an adapter; recycleImage clears
 * the avatar bitmap so a recycled row does not keep its previous image.
 */
package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

public  class CommonPublicAccountItemViewHolder {
	public RecyclingImageView avatarView;
	public TextView nameView;
	public ImageView badgeView;
	public TextView descView;
	public ImageView actionView;
	public ImageView arrowView;
	public ImageView dividerView;

	/**
	 * Clear image
	 */
	public final void recycleImage() {
		// avatarView is null before bindViews runs, or if the layout has no publicaccount_avatar
		// view.
		if (avatarView != null) {
			avatarView.setImageBitmap(null);
		}
	}
	
	/**
	 * Looks up the child views of the item view
	 */
	public final void bindViews(View view) {
		// A missing id leaves its field null, and a view of the wrong type throws
		// ClassCastException.
		this.avatarView = ((RecyclingImageView) view.findViewById(R.id.publicaccount_avatar));
		this.nameView = ((TextView) view.findViewById(R.id.publicaccount_name));
		this.badgeView = ((ImageView) view.findViewById(R.id.publicaccount_badge));
		this.descView = ((TextView) view.findViewById(R.id.publicaccount_desc));
		this.actionView = ((ImageView) view.findViewById(R.id.publicaccount_action));
		this.arrowView = ((ImageView) view.findViewById(R.id.publicaccount_arrow));
		this.dividerView = ((ImageView) view.findViewById(R.id.publicaccount_divider));
	}
}
