/*
 * Handles the response to the join request sent by sendJoinRequest. A response that passes
 * checkResponse has its numeric "code" cast to int and is posted, together with that code, to the
 * application handler, where $3$1 shows a toast and may go back. A failing check only hides the
 * progress flipper. A response that is not a JSON object leaves the flipper showing.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupJoinReasonFragment$3 implements INetResponse {
	final LbsGroupJoinReasonFragment fragment;
	LbsGroupJoinReasonFragment$3(LbsGroupJoinReasonFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public final void onResponse(INetRequest request, JsonValue response) {
		if (response instanceof JsonObject) {
            JsonObject result = (JsonObject) response;
            if (Methods.checkResponse(request, result)) {
                // grouId holds the response's "code" value, which $3$1 compares with 1 to decide
                // whether to leave the screen.
                int grouId = (int) result.getNum("code");
               RenrenApplication.getHandler().post(new LbsGroupJoinReasonFragment$3$1(this,result,grouId));
            } else {
                LbsGroupJoinReasonFragment.hideFlipperViewOf(fragment);
            }
        }
	}

}
