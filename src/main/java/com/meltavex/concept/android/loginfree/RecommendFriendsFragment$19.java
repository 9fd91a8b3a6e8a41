package com.meltavex.concept.android.loginfree;

/**
 * Shows the registration progress dialog (on the UI thread).
 */
class RecommendFriendsFragment$19 implements Runnable {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$19(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.progressDialog != null && !fragment.progressDialog.isShowing()) {
			fragment.progressDialog.show();
		}
	}
}
