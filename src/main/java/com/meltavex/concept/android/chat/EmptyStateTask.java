/*
 * UI-thread toggle for the fragment's empty-error view: true shows the no-friend icon and text,
 * and false hides it. setLoadingState only ever posts false.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;

class EmptyStateTask implements Runnable {
	private ChatContactContentFragment fragment;
	private boolean visible;

	EmptyStateTask(ChatContactContentFragment fragment2, boolean state) {
		this.fragment = fragment2;
		visible = state;
	}

	@Override
	public void run() {
		if (visible) {
			fragment.emptyErrorView.showErrorRes(
					R.drawable.error_icon_no_friend,
					R.string.errorview_no_friend_desc);
		} else {
			fragment.emptyErrorView.hide();
		}
	}
}
