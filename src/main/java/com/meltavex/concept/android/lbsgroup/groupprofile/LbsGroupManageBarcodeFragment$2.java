/*
 * Click listener bound to the share button; it opens the share publisher from the fragment's
 * activity and passes the fragment's main-looper handler, so a picked result comes back as a
 * message to $5.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.view.View;

import com.meltavex.concept.android.publisher.InputPublisherActivity;

class LbsGroupManageBarcodeFragment$2 implements View.OnClickListener {
	private LbsGroupManageBarcodeFragment fragment;

	LbsGroupManageBarcodeFragment$2(LbsGroupManageBarcodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		InputPublisherActivity.startSharePublisher(fragment.getActivity(), fragment.uiHandler);
	}
}
