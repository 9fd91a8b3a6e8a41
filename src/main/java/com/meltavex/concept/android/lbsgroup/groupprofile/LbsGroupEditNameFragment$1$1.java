package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

/**
 * Button listener of the length hint dialog; it does nothing.
 */
class LbsGroupEditNameFragment$1$1 implements View.OnClickListener {
	private LbsGroupEditNameFragment$1 clickListener;

	/**
	 * The argument is ignored, so clickListener stays null.
	 */
	LbsGroupEditNameFragment$1$1(LbsGroupEditNameFragment$1 clickListener) {
	}

	@Override
	public void onClick(View v) {
	}
}
