/*
 * Handles the follow-status check that loadAccountInfo starts. When result is 1, it stores whether
 * successed is 1 as isFollowed, then requests the account details; their reply applies isFollowed
 * to the views. Other results show a toast, and errors show the server message.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusFragment$13$1 implements NetworkHandleFramework$INetworkHandler {
	private PublicAccountFocusFragment$13 outer;

	PublicAccountFocusFragment$13$1(PublicAccountFocusFragment$13 outer) {
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		Methods.showToast(errorMsg, true);
	}

	@Override
	public final void onSuccess(JsonObject result) {
		boolean following = true;
		long success = result.getLong("result");
		long followed = result.getLong("successed");
		if (success == 1) {
			PublicAccountFocusFragment publicAccountFocusFragment = this.outer.fragment;
			// Any successed other than 1, for example 0, is stored as not followed.
			if (followed != 1) {
				following = false;
			}
			publicAccountFocusFragment.isFollowed = following;
			// A detail request still in flight is cancelled before the new one is started and kept
			// in detailProgress.
			if (this.outer.fragment.detailProgress != null) {
				this.outer.fragment.detailProgress.cancel();
			}
			this.outer.fragment.detailProgress = ServiceProvider.getAccountById(
					this.outer.fragment.accountUid, this.outer.fragment.accountInfoResponse);
			return;
		}
		Methods.showToast(this.outer.fragment.getResources2().getString(
				R.string.get_success), true);
	}
}
