package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

/**
 * Button listener of the length hint dialog; it does nothing.
 */
class LbsGroupEditIntroduceFragment$1$1 implements View.OnClickListener {
	private LbsGroupEditIntroduceFragment$1 clickListener;

	/**
	 * The argument is ignored, so clickListener stays null.
	 */
	LbsGroupEditIntroduceFragment$1$1(LbsGroupEditIntroduceFragment$1 clickListener) {
	}

	@Override
	public void onClick(View v) {
	}
}
