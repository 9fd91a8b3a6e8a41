/*
 * Handles the reply to the unfollow request. When result and successed are both 1, it sends arg1 1
 * to the unfollow handler, which switches the page to its not-followed layout, and it shows a
 * success toast. Any other reply shows a failure toast. onFinish re-enables the unfollow layout.
 */
package com.meltavex.concept.android.chat;

import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusFragment$12$1 implements NetworkHandleFramework$INetworkHandler {
	private PublicAccountFocusFragment$12 outer;

	PublicAccountFocusFragment$12$1(PublicAccountFocusFragment$12 outer) {
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
		// Re-enables the layout disabled by unfollowAccount.
		// Posted: the reply arrives on the network thread.
		final android.view.View layout = this.outer.fragment.unfollowLayout;
		layout.post(new Runnable() {
			public void run() {
				layout.setEnabled(true);
			}
		});
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
	}

	@Override
	public final void onSuccess(JsonObject jsonObject) {
		// successed counts only when result is also 1. For example, result 1 with successed 0
		// still shows the failure toast.
		long result = jsonObject.getLong("result");
		long successed = jsonObject.getLong("successed");
		if (result == 1) {
			if (successed == 1) {
				Message msg = this.outer.fragment.unfollowStateHandler.obtainMessage();
				msg.arg1 = 1;
				this.outer.fragment.unfollowStateHandler.sendMessage(msg);
				Methods.showToastId(R.string.friend_delete_success, false);
				return;
			}
			Methods.showToastId(R.string.friend_delete_failed, false);
			return;
		}
		Methods.showToastId(R.string.friend_delete_failed, false);
	}
}
