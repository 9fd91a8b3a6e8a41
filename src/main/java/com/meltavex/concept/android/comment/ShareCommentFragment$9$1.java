/*
 * Runs on the UI thread with the response to a sent comment and gives one toast per outcome. Codes
 * -99 and -97 give the broken-feed message, a result of 1 gives success, and any other result or a
 * non-object value gives failure. When Methods.checkResponse rejects the object, this code shows
 * nothing itself.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class ShareCommentFragment$9$1 
		implements Runnable {
	
	private JsonValue value;
	
	private INetRequest request;
	
	private ShareCommentFragment$9 outer;
	
	ShareCommentFragment$9$1(ShareCommentFragment$9 outer,
            JsonValue response, INetRequest iNetRequest) {
		this.outer = outer;
		this.value = response;
		this.request = iNetRequest;
	}
	
	@Override
	public final void run() {
		if (this.value != null && this.value instanceof JsonObject) {
			final JsonObject resultJson = (JsonObject) value;
			final int errorCode = (int) resultJson.getNum("error_code");
			// Checked before checkResponse, so these two codes always produce the broken-feed
			// toast and stop here.
			if(errorCode == -99 || errorCode == -97) {
				Methods.showToast(this.outer.fragment.getContext().getResources().getString(R.string.delete_failed_feed_is_broken), false);
				return;
			}
			if (Methods.checkResponse(request, resultJson)) {
				int result = (int) resultJson.getNum("result");
				if (result == 1) {
					Methods.showToast(this.outer.fragment.getResources2().getString(R.string.comment_send_success), false);
					// Only the success path clears the loading state; every failure path leaves it
					// as it was.
					this.outer.fragment.setLoadingState(false);
				} else {
					Methods.showToast(this.outer.fragment.getResources2().getString(R.string.comment_send_fail), false);
					return;
				}
			} 
		} 
		else {
			Methods.showToast(this.outer.fragment.getResources2().getString(R.string.comment_send_fail), false);
		}
	}
}
