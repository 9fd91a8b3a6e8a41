/*
 * Handler on the main looper that receives results from the share publisher. A message with what 0
 * carries a file path in obj, which is uploaded as the group's barcode between the two
 * InputPublisherFragment mark calls.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavex.concept.android.publisher.InputPublisherFragment;

class LbsGroupManageBarcodeFragment$5 extends Handler {
	private LbsGroupManageBarcodeFragment fragment;

	LbsGroupManageBarcodeFragment$5(LbsGroupManageBarcodeFragment fragment, Looper looper) {
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is dropped.
		if (msg.what == 0) {
			InputPublisherFragment.markGalleryOpened();
			String path = (String) msg.obj;
			this.fragment.sendBarcode(path);
			InputPublisherFragment.markPhotoOpened();
		}
	}
}
