/*
 * Runnable posted on the UI thread when the add-friend result is not 1; it shows a toast holding
 * the new_web_send_failed string from the application's resources.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

class AddFriendFailedRunnable implements Runnable {

	private AddFriendListener outer;

	AddFriendFailedRunnable(AddFriendListener outer) {
	}
	@Override
	public void run() {
		Methods.showToast(
				RenrenApplication.getApplication().getResources().getString(R.string.new_web_send_failed), true);
	}


}
