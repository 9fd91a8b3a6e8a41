/*
 * Handler fed after a successful unfollow: an arg1 of 1 shows the not-followed layout, and any
 * other value shows the followed layout.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Message;

class PublicAccountFocusFragment$11 extends Handler {
	private PublicAccountFocusFragment fragment;

    PublicAccountFocusFragment$11(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		PublicAccountFocusFragment.showFollowViews(fragment, msg.arg1 != 1);
	}
}
