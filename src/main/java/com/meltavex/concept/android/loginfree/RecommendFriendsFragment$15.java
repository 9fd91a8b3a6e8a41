package com.meltavex.concept.android.loginfree;

import android.text.TextUtils;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

/**
 * Submit of the profile form: the name is required; the form's values are kept, the popup closes
 * and the account logs in again (requestUserInfo) so the desktop opens with the new data.
 */
class RecommendFriendsFragment$15 implements View.OnClickListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$15(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String name = fragment.nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			Methods.showToast(fragment.getResources2().getString(R.string.v5_0_1_guide_register_name_no_null), false);
			return;
		}
		fragment.name = name;
		fragment.savedName = name;
		fragment.savedGender = fragment.genderButton.getText().toString().trim();
		fragment.savedBirthday = fragment.birthdayButton.getText().toString().trim();
		fragment.savedRegion = fragment.regionButton.getText().toString().trim();
		if (fragment.popupWindow != null && fragment.popupWindow.isShowing()) {
			fragment.popupWindow.dismiss();
		}
		RecommendFriendsFragment.requestUserInfoOf(fragment);
	}
}
