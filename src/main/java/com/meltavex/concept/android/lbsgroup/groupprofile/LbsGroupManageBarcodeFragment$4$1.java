/*
 * Main-thread step of the QR request: it stores the divcode_url field of a successful reply in the
 * fragment and, when that is present, starts loading the image into the QR view.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.utils.json.JsonObject;

class LbsGroupManageBarcodeFragment$4$1 implements Runnable {
	private LbsGroupManageBarcodeFragment$4 outer;

	private JsonObject json;

	LbsGroupManageBarcodeFragment$4$1(LbsGroupManageBarcodeFragment$4 outer, JsonObject jsonObject) {
		this.outer = outer;
		json = jsonObject;
	}

	@Override
	public void run() {
		outer.fragment.qrUrl = json.getString("divcode_url");
		String tag = LbsGroupManageBarcodeFragment.TAG;
		String message = outer.fragment.groupId + " " + outer.fragment.qrUrl;
		// With a null URL no image load starts, so the flipper stays up and both buttons stay
		// unclickable.
		if (outer.fragment.qrUrl != null) {
			outer.fragment.loadQrImage(outer.fragment.qrUrl);
		}
	}
}
