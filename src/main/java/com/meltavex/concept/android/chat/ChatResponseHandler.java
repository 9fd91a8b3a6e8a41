/*
 * Response handler for a chat send that hands each response, with its request, to a
 * ChatResponseRunnable run on the fragment activity's UI thread.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class ChatResponseHandler implements INetResponse {

	private ChatContentFragment fragment;

	ChatResponseHandler(ChatContentFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onResponse(final INetRequest request, final JsonValue jsonValue) {
		fragment.activity.runOnUiThread(new ChatResponseRunnable(this, jsonValue, request));
	}

}
