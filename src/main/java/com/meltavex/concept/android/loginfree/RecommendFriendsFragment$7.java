package com.meltavex.concept.android.loginfree;

import android.view.View;

import com.meltavex.concept.android.utils.Variables;

/**
 * The register button: the phone number from the previous step and the code from the SMS (the
 * initial password) register and log in.
 */
class RecommendFriendsFragment$7 implements View.OnClickListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$7(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loginWithPassword(Variables.phoneNumber, fragment.codeEdit.getText().toString().trim());
	}
}
