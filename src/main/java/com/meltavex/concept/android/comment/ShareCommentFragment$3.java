/*
 * Handles the network response to the request started by loadComments. A JSON object is routed to
 * the success runnable when the fragment is active and Methods.checkResponse passes, and to the
 * failure runnable otherwise. Both runnables are posted through runOnUiThread2.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class ShareCommentFragment$3 implements INetResponse {

	final ShareCommentFragment fragment;

	ShareCommentFragment$3(ShareCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue value) {
		if (value instanceof JsonObject) {
			JsonObject object = (JsonObject) value;
			if (this.fragment.isActive()
					&& Methods.checkResponse(request, object)) {
				this.fragment.runOnUiThread2(new ShareCommentFragment$3$1(
						this, object));
			} else {
				this.fragment.runOnUiThread2(new ShareCommentFragment$3$2(
						this, object));
			}
		}
		// Reset for every response, including a value that is not a JSON object, which posts no
		// runnable.
		this.fragment.refreshing = false;
	}
}
