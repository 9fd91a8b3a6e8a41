package com.meltavex.concept.android.loginfree;

import android.os.Handler;
import android.view.View;

/**
 * Gender button of the profile form: a list of the gender options; the pick ($12$1) closes the
 * list shortly after through dialogHandler.
 */
class RecommendFriendsFragment$12 implements View.OnClickListener {
	final RecommendFriendsFragment fragment;
	Handler dialogHandler;

	RecommendFriendsFragment$12(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialogBuilder.setItems(fragment.genderOptions, new RecommendFriendsFragment$12$1(this));
		fragment.dialogBuilder.show();
	}
}
