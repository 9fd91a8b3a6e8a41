/*
 * Add-friend callback that turns request outcomes into UI feedback by posting runnables on the
 * chat fragment's activity; only the succeeded and cancelled callbacks have bodies.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.friends.IAddFriendActionListener;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

class AddFriendListener implements IAddFriendActionListener {

	private ChatContentFragment fragment;

	AddFriendListener(ChatContentFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public final void onRequestStarted() {
	}

	@Override
	public final void onRequestSucceeded(final JsonObject result) {
		// Any result other than 1 posts the failure toast; a result of 1 only checks for an
		// expired session and then shows the default network error.
		if ((int) result.getNum("result") != 1) {
			fragment.activity.runOnUiThread(new AddFriendFailedRunnable(this));
		} else {
			if (Methods.isSessionExpired(result)) {
				Methods.showDefaultNetError();
			}
		}
	}

	@Override
	public final void onRequestFailed() {
	}

	@Override
	public final void onRequestCancelled() {
		fragment.activity.runOnUiThread(new AddFriendCancelledRunnable(this));
		
	}

	@Override
	public final void onRequestFinished() {
	}

}
