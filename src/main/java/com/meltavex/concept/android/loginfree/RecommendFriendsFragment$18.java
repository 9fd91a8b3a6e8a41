package com.meltavex.concept.android.loginfree;

import android.content.DialogInterface;

/**
 * Cancel of the registration progress dialog. The request cannot be withdrawn; its reply is still
 * handled when it arrives, so only the dialog goes.
 */
class RecommendFriendsFragment$18 implements DialogInterface.OnCancelListener {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$18(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}
}
