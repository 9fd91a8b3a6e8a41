/*
 * Skip button of the profile form. While the popup is showing, it stores the trimmed name, gender,
 * birthday and region texts in the fragment's saved fields, which showPopupWindow and
 * initProfileViews write back into the form, then dismisses the popup.
 */
package com.meltavex.concept.android.loginfree;

import android.view.View;

import com.meltavex.concept.android.utils.Methods;

class RecommendFriendsFragment$11 implements View.OnClickListener {

	private RecommendFriendsFragment fragment;

	RecommendFriendsFragment$11(RecommendFriendsFragment recommendFriendsFragment) {
		this.fragment = recommendFriendsFragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.savedName = fragment.nameEdit.getText().toString().trim();
			fragment.savedGender = fragment.genderButton.getText().toString().trim();
			fragment.savedBirthday = fragment.birthdayButton.getText().toString()
					.trim();
			fragment.savedRegion = fragment.regionButton.getText().toString().trim();
			Methods.traceDetailed(this, "tag","nameTxt = " + fragment.savedName+ "  genderTxt = " + fragment.savedGender);
			fragment.popupWindow.dismiss();
		}
	}

}
