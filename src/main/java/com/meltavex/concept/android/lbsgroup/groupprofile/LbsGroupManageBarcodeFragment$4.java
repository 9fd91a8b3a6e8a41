/*
 * Network callback for the group QR-code request. A JsonObject reply that passes
 * Methods.checkResponse is handed to the $4$1 runnable through the application handler, which
 * updates the fragment's fields and views. A failed check shows a fixed toast and hides the
 * loading flipper through runWhenAttached. A reply that is not a JsonObject is ignored, leaving
 * the flipper shown.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupManageBarcodeFragment$4 implements INetResponse {
	/**
	 * Package-visible so the $4$1 runnable can reach the fragment through outer.fragment.
	 */
	final LbsGroupManageBarcodeFragment fragment;

	LbsGroupManageBarcodeFragment$4( LbsGroupManageBarcodeFragment lbsgroupmanagebarcodefragment) {
		fragment = lbsgroupmanagebarcodefragment;
	}

	@Override
	public final void onResponse(INetRequest inetrequest, JsonValue jsonvalue) {
		Methods.ignoreMessage((new StringBuilder()).append(" ").append(jsonvalue.toString()).toString());
		if (jsonvalue instanceof JsonObject) {
			JsonObject jsonobject = (JsonObject) jsonvalue;
			if (Methods.checkResponse(inetrequest, jsonobject))
				RenrenApplication.getHandler().post(new LbsGroupManageBarcodeFragment$4$1(this, jsonobject));
			else {
				Methods.showToast("\u4e8C\u7EF4\u7801\u83B7\u53D6\u5931\u8D25", false);
				fragment.runWhenAttached();
				return;
			}
		}
	}
}
