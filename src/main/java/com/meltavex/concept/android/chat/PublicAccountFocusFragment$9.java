/*
 * Handler fed after a successful follow: an arg1 of 1 shows the followed layout with the history
 * and recommend buttons, and other values show the follow button.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Message;

class PublicAccountFocusFragment$9 extends Handler {
	private PublicAccountFocusFragment fragment;

    PublicAccountFocusFragment$9(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		PublicAccountFocusFragment.showFollowViews(fragment, msg.arg1 == 1);
	}
}
