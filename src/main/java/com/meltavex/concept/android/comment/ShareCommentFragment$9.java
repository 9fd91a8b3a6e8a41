/*
 * Receives the response to a comment sent by sendTextComment. It passes the raw value, even null,
 * and the request to a runnable posted through runOnUiThread2, which does every check.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class ShareCommentFragment$9 implements INetResponse {
	final ShareCommentFragment fragment;

	ShareCommentFragment$9(ShareCommentFragment shareCommentFragment) {
		this.fragment = shareCommentFragment;
	}

	@Override
	public final void onResponse(INetRequest iNetRequest,
			final JsonValue response) {
		this.fragment.runOnUiThread2(new ShareCommentFragment$9$1(this, response, iNetRequest));
	}
}
