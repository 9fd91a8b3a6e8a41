/*
 * Keeps a grid cell's ImageView on the cell's tag, so a recycled cell is rebound without another
 * findViewById lookup.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.widget.ImageView;

class LbsGroupCreateFillProfileActivity$GridItemAdapter$ViewHolder {

	public ImageView imageView;

	private LbsGroupCreateFillProfileActivity$GridItemAdapter adapter;

	LbsGroupCreateFillProfileActivity$GridItemAdapter$ViewHolder(LbsGroupCreateFillProfileActivity$GridItemAdapter adapter) {

	}

}
