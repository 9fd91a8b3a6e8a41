/*
 * Handles the push-setting query reply. On success it forwards result as arg1 to the subscribe
 * switch handler, so 1 turns the switch on and any other value turns it off. Errors show a toast,
 * except error code 21701, which passes silently.
 */
package com.meltavex.concept.android.chat;

import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.NetworkHandleFramework$INetworkHandler;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusFragment$20$1 implements NetworkHandleFramework$INetworkHandler {
	private PublicAccountFocusFragment$20 outer;

    PublicAccountFocusFragment$20$1(PublicAccountFocusFragment$20 outer) {
		this.outer = outer;
	}

	@Override
	public final void onFinish() {
	}
	@Override
	public final void onError(int errorCode, String errorMsg) {
		if (21701 != errorCode) {
			Methods.showToastId(R.string.get_success, false);
		}
	}

	@Override
	public final void onSuccess(JsonObject jsonObject) {
		long result = jsonObject.getLong("result");
		Message msg = this.outer.fragment.subscribeSwitchHandler.obtainMessage();
		msg.arg1 = (int) result;
		this.outer.fragment.subscribeSwitchHandler.sendMessage(msg);
	}
}
