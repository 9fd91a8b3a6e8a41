package com.meltavex.concept.android.loginfree;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Runs once the content view is laid out: when the code entry is shown, the code field takes the
 * focus and the keyboard opens.
 */
class RecommendFriendsFragment$5 implements Runnable {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$5(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.numberLayout != null && fragment.numberLayout.getVisibility() == View.VISIBLE
				&& fragment.codeEdit != null && fragment.activity != null) {
			fragment.codeEdit.requestFocus();
			InputMethodManager imm = (InputMethodManager) fragment.activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(fragment.codeEdit, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
