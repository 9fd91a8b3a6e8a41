/*
 * Click listener bound to the save button; each click asks the owning fragment to write the
 * current barcode picture into the gallery.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

class LbsGroupManageBarcodeFragment$1 implements View.OnClickListener {
	private LbsGroupManageBarcodeFragment fragment;

	LbsGroupManageBarcodeFragment$1(LbsGroupManageBarcodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.saveBarcodeToGallery();
	}
}
