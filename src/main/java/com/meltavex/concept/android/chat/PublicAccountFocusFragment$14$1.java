/*
 * Handles the account-detail reply. On success it copies name, head_url and desc onto the fragment
 * and into a new PublicAccountInfo keyed by accountUid, then posts the view update to the UI
 * thread. Errors show the server message, and onFinish posts the hideFlipperView override to the
 * UI thread.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusFragment$14$1 implements NetworkHandleFramework$INetworkHandler {
	final PublicAccountFocusFragment$14 outer;

	PublicAccountFocusFragment$14$1(PublicAccountFocusFragment$14 outer) {
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
		this.outer.fragment.runOnUiThread2(new PublicAccountFocusFragment$14$1$2(this));
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		Methods.showToast(errorMsg, true);
	}

	@Override
	public final void onSuccess(JsonObject result) {
		this.outer.fragment.accountName = result.getString("name");
		this.outer.fragment.headUrl = result.getString("head_url");
		this.outer.fragment.accountIntro = result.getString("desc");
		// A fresh object replaces accountInfo. bindAccountViews reads accountInfo rather than the
		// separate fields, so this is what makes the fetched values appear.
		this.outer.fragment.accountInfo = new PublicAccountInfo();
		this.outer.fragment.accountInfo.accountId = this.outer.fragment.accountUid;
		this.outer.fragment.accountInfo.name = this.outer.fragment.accountName;
		this.outer.fragment.accountInfo.headUrl = this.outer.fragment.headUrl;
		this.outer.fragment.accountInfo.description = this.outer.fragment.accountIntro;
		this.outer.fragment.runOnUiThread2(new PublicAccountFocusFragment$14$1$1(this));
	}
}
