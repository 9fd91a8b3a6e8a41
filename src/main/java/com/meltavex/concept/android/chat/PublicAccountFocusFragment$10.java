/*
 * Handler for the push-setting query result: an arg1 of 1 turns the notification switch on, and
 * any other value turns it off.
 */
package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Message;

class PublicAccountFocusFragment$10 extends Handler {
	private PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$10(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.notifySwitch.setStatus(msg.arg1 == 1);
	}
}
