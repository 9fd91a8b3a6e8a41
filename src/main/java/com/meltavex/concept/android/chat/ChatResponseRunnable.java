/*
 * Turns a JSON reply into a toast on the UI thread: a response that passes checkResponse with
 * result 1 shows the success string, any other result the failure string.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class ChatResponseRunnable implements Runnable {
	/**
	 * @Fields value : 上游返回的value
	 */
	private JsonValue value;
	private INetRequest request;
	private ChatResponseHandler outer;

	ChatResponseRunnable(ChatResponseHandler outer, JsonValue value,
			INetRequest request) {

		this.value = value;
		this.request = request;
	}

	@Override
	public void run() {
		// A null or non-object value shows nothing; when checkResponse rejects the object, the
		// only feedback is the default network error, and only for an expired session.
		if (this.value != null && this.value instanceof JsonObject) {
			JsonObject jsonObject = (JsonObject) this.value;

			if (Methods.checkResponse(request, jsonObject)) {

				if ((int) jsonObject.getNum("result") == 1) {
					Methods.showToastId(R.string.new_web_send_success, true);
				} else {
					Methods.showToastId(R.string.new_web_send_failed, true);
				}
			} else {

				if (Methods.isSessionExpired(jsonObject)) {
					Methods.showDefaultNetError();
				}
			}
		}
	}

}
