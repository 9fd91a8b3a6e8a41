package com.meltavex.concept.android.chat;

import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * Follow reply. Errors show nothing.
 */
class PublicAccountFocusFragment$6$1 implements NetworkHandleFramework$INetworkHandler {
	private PublicAccountFocusFragment$6 outer;

    PublicAccountFocusFragment$6$1(PublicAccountFocusFragment$6 outer) {
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
		// Re-enables the layout disabled by followAccount.
		// Posted: the reply arrives on the network thread.
		final android.view.View layout = outer.fragment.followLayout;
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
		long result = jsonObject.getLong("result");
		long successed = jsonObject.getLong("successed");

		if (result == 1) {
			// Both result and successed must be 1.
			if (successed == 1) {
				Message msg = outer.fragment.followStateHandler.obtainMessage();
				msg.arg1 = 1;
				outer.fragment.followStateHandler.sendMessage(msg);
				// The push state is re-read after following so the switch matches the server.
				outer.fragment.syncFollowState(outer.fragment.accountUid);
				// the followed accounts' rows (with their menu command) as the push service fetches them,
				// which the account's chat reads when it is entered from here
				com.meltavex.concept.android.service.ServiceProvider.getPublicAccounts(Variables.userId,
						new ChatSessionContentFragment.GetAccountResponse(), false);

				Methods.showToastId(R.string.friend_friendmsg_sent, false);

			} else {
				Methods.showToastId(R.string.friend_addfollow_failed, false);
			}
		} else {
			Methods.showToastId(R.string.friend_addfollow_failed, false);
		}

	}
}
