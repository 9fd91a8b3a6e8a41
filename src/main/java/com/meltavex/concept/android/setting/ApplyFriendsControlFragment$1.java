/*
 * Network callback for the privacy update: onResponse does no work itself but wraps the request
 * and reply in ApplyFriendsControlFragment$1$1 and posts it through the fragment's runOnUiThread2.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class ApplyFriendsControlFragment$1 implements INetResponse {

	final ApplyFriendsControlFragment		fragment;

	ApplyFriendsControlFragment$1(ApplyFriendsControlFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response){
		this.fragment.runOnUiThread2(new ApplyFriendsControlFragment$1$1(this, response, request));
	}
}
