/*
 * Network callback for the privacy query: onResponse passes request and reply to
 * ApplyFriendsControlFragment$2$1 and posts it through the fragment's runOnUiThread2, where
 * controlState is written.
 */
package com.meltavex.concept.android.setting;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class ApplyFriendsControlFragment$2 implements INetResponse {

	final ApplyFriendsControlFragment		fragment;

	ApplyFriendsControlFragment$2(ApplyFriendsControlFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response){
		this.fragment.runOnUiThread2(new ApplyFriendsControlFragment$2$1(this, response, request));
	}
}
