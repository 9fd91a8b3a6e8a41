/*
 * Handles the reply to a cover fetch. An accepted, non-null JsonObject goes to a UI-thread task
 * that stores and displays the new cover model; a rejected reply shows a fixed failure toast.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupFeedFragment$24 implements INetResponse {
	final LbsGroupFeedFragment fragment;

	LbsGroupFeedFragment$24(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		final JsonObject object = (JsonObject) response;
		if (Methods.checkResponse(request, object)) {
			// An accepted reply with a null body is dropped with no toast and no update.
			if (object != null)
				fragment.runOnUiThread2(new LbsGroupFeedFragment$24$1(this,
						object));
		} else {
			Methods.showToast("获取Cover失败", false);
		}
	}

}
