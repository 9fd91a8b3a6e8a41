package com.meltavex.concept.android.loginfree;

import android.view.View;

/**
 * Birthday button of the profile form: opens the date picker.
 */
class RecommendFriendsFragment$13 implements View.OnClickListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$13(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showAlertDialog(1);
	}
}
