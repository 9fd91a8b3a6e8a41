/*
 * Negative-button listener for the too-many-contacts dialog. Its onClick is empty, so the button
 * runs no code of its own here.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

class FriendSelectCancelListener implements View.OnClickListener {
	private FriendSelectRequest request;

	FriendSelectCancelListener(FriendSelectRequest friendSelectRequest) {
		request = friendSelectRequest;
	}

	@Override
	public void onClick(View view) {
	}
}
