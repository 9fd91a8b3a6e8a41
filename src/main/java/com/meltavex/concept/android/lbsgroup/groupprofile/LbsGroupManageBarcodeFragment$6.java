/*
 * Network callback for uploading the barcode image. When the reply is a JsonObject, isResponseOk
 * chooses between the sent and send-failed string resources, and either one is shown as a short
 * toast. A reply that is not an object shows no toast.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupManageBarcodeFragment$6 implements INetResponse {
	private LbsGroupManageBarcodeFragment fragment;
	
	LbsGroupManageBarcodeFragment$6(LbsGroupManageBarcodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(INetRequest inetrequest, JsonValue jsonvalue) {
		if (jsonvalue instanceof JsonObject) {
			JsonObject jsonobject = (JsonObject) jsonvalue;
			// Both code and error_code must be zero for the success toast.
			if (LbsGroupManageBarcodeFragment.isResponseOk(jsonobject)) {
				Methods.showToast(this.fragment.getResources2().getString(R.string.lbs_group_qr_send_str), false);
			} else {
				Methods.showToast(this.fragment.getResources2().getString(R.string.lbs_group_qr_send_fail_str), false);
			}
		}
	}
}
