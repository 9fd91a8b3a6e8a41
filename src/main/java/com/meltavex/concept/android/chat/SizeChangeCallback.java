/*
 * Size-change listener for the fragment's root layout. It hides the selected-contacts strip while
 * the keyboard is shown and shows it again when the keyboard is hidden, posting each change as a
 * task on the application handler.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.base.RenrenApplication;

class SizeChangeCallback implements FriendsFrameLayout.OnSizeChangeCallBack {
	final ChatContactContentFragment fragment;

	SizeChangeCallback(ChatContactContentFragment chat) {
		fragment = chat;
	}

	@Override
	public final void onKeyboardHidden() {
		RenrenApplication.getHandler().post(new ShowSelectedTask(this));
	}

	@Override
	public final void onKeyboardShown() {
		RenrenApplication.getHandler().post(new HideSelectedTask(this));
	}
}
