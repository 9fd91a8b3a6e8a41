/*
 * Cancels the gender dialog when message 1 arrives, which $12$1$2 sends after a delay; other codes
 * are ignored. It binds to the Looper of the thread that constructs it.
 */
package com.meltavex.concept.android.loginfree;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

class RecommendFriendsFragment$12$1$1 extends Handler {
	private DialogInterface dialogInterface;
	private RecommendFriendsFragment$12$1 outer;

	RecommendFriendsFragment$12$1$1(RecommendFriendsFragment$12$1 outer, DialogInterface dialog) {
		this.dialogInterface = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			dialogInterface.cancel();
			break;
		default:
			break;
		}
	}
}
