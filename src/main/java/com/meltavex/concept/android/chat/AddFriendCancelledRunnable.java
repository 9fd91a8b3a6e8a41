/*
 * Runnable posted on the UI thread when an add-friend request is cancelled; it shows the
 * new_web_send_success string toast.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class AddFriendCancelledRunnable implements Runnable {

	private AddFriendListener outer;

	AddFriendCancelledRunnable(AddFriendListener outer) {
	}
	@Override
	public void run() {
		Methods.showToastId(R.string.new_web_send_success, true);
	}

}
