/*
 * Network callback for the cover refresh request. It passes the raw response and the request to a
 * UserFragment$28$1 through runOnUiThread2, so all view work happens there.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * 刷新封面请求的回调
 * 
 */
class UserFragment$28   implements INetResponse {

    /**
     * Package-visible so the posted runnable can reach the fragment.
     */
    final UserFragment fragment;
    UserFragment$28(UserFragment fragment){
    	this.fragment = fragment;
    }

	@Override
	public final void onResponse(INetRequest request, final JsonValue response) {
	    fragment.runOnUiThread2(new UserFragment$28$1(this, response, request));
	}
}
