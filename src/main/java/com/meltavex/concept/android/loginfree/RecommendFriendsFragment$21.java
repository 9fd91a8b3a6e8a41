/*
 * Applies the flag captured at construction to progressDialog, checking isShowing first so a
 * repeated show or dismiss does nothing; progressDialog must exist when this runs.
 */
package com.meltavex.concept.android.loginfree;

/**
 * Shows or dismisses the registration progress dialog (posted by postProgressState).
 */
class RecommendFriendsFragment$21 implements Runnable {
	private final RecommendFriendsFragment fragment;
	private final boolean show;

	RecommendFriendsFragment$21(RecommendFriendsFragment fragment, boolean show) {
		this.fragment = fragment;
		this.show = show;
	}

	@Override
	public void run() {
		if (show) {
			if (!fragment.progressDialog.isShowing()) {
				fragment.progressDialog.show();
			}
		} else if (fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
	}
}
