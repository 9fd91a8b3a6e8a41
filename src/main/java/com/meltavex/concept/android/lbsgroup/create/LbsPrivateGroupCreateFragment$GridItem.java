/*
 * Holds the drawable resource id shown by one cell of the preset head grid.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsPrivateGroupCreateFragment$GridItem {
	private int resId;

	public LbsPrivateGroupCreateFragment$GridItem(LbsPrivateGroupCreateFragment lbsPrivateGroupCreateFragment, int i) {
		this.resId = i;
	}

	public final int getResId() {
		return this.resId;
	}
}
