/*
 * Runs on the main handler with the push-setting reply. A valid reply with result 1 shows a set or
 * cancel toast that matches the requested state. An invalid reply, or any other result, puts the
 * switch back by sending the opposite state to notifySwitchHandler and shows an error toast.
 */
package com.meltavex.concept.android.chat;

import android.os.Message;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;

class PublicAccountFocusFragment$7$1 implements Runnable {
	private PublicAccountFocusFragment$7 outer;
	private INetRequest request;
	private JsonObject object;

	PublicAccountFocusFragment$7$1(PublicAccountFocusFragment$7 outer, INetRequest request, JsonObject object) {
		this.outer = outer;
		this.request = request;
		this.object = object;
	}

	@Override
	public void run() {
		// The message is obtained up front but sent only on failure.
		Message msg = this.outer.fragment.notifySwitchHandler.obtainMessage();
		if (Methods.checkResponse(request, object)) {
			long result = object.getLong("result");
			if (result == 1 && this.outer.wantFollow) {
				Methods.showToastId(R.string.public_account_info_set_reminder_succeed,
						false);
			} else if (result == 1) {
				Methods.showToastId(R.string.public_account_info_cancel_reminder_succeed,
						false);
			} else {
				// Example: turning reminders on (wantFollow true) and getting result 0 sends arg1
				// 0, so the switch goes back off.
				if (this.outer.wantFollow) {
					msg.arg1 = 0;
				} else {
					msg.arg1 = 1;
				}
				this.outer.fragment.notifySwitchHandler.sendMessage(msg);
				Methods.showToastId(R.string.public_account_info_loading_error, false);
			}
		} else {
			if (this.outer.wantFollow) {
				msg.arg1 = 0;
			} else {
				msg.arg1 = 1;
			}
			this.outer.fragment.notifySwitchHandler.sendMessage(msg);
			Methods.showToastId(R.string.public_account_info_loading_error, false);
		}
	}
}
