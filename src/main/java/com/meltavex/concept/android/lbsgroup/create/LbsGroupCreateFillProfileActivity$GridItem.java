/*
 * Holds one drawable resource id for the head-image grid; the adapter makes one per array entry
 * and reads it back.
 */
package com.meltavex.concept.android.lbsgroup.create;

class LbsGroupCreateFillProfileActivity$GridItem {
	
    public final int getResId() {
		return resId;
	}

	private int resId = 0;
	private LbsGroupCreateFillProfileActivity activity;
	
	
	public LbsGroupCreateFillProfileActivity$GridItem(LbsGroupCreateFillProfileActivity activity, int resId) {
		this.resId = resId;
	}
}
