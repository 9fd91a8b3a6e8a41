/*
 * Handles the response to the apply-hint request sent by requestApplyHint; responses that are not
 * JSON objects are ignored. A response that passes checkResponse puts its "result" string into the
 * hint view. An expired session shows a network-exception message, and any other failure shows the
 * server's error_msg. Every view update is wrapped in a Runnable and handed to the fragment's
 * runOnUiThread2 instead of touching hintView here.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupJoinReasonFragment$2 implements INetResponse{
	/**
	 * Package-visible so the runnables built below can reach hintView through owner.fragment.
	 */
	final LbsGroupJoinReasonFragment fragment;
	
	LbsGroupJoinReasonFragment$2(LbsGroupJoinReasonFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            if (Methods.checkResponse(request, result)) {
                final String userProfile = result.getString("result");
                result.getNum("max_number");
                result.getNum("available_number");
                fragment.runOnUiThread2(new LbsGroupJoinReasonFragment$2$1(this,userProfile));
            } else {
                if (Methods.isSessionExpired(result)) {
                	fragment.runOnUiThread2(new LbsGroupJoinReasonFragment$2$2(this));
                } else {
                    final String errorMsg = result.getString("error_msg");
                    fragment.runOnUiThread2(new LbsGroupJoinReasonFragment$2$3(this,errorMsg));

                }
            }
        }
	}

}
