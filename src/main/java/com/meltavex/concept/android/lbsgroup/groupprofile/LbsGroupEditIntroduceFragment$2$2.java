/*
 * Runs on the UI thread after a successful description update. It broadcasts the group profile
 * refresh action, then leaves the editor with goBack.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import android.content.Intent;

class LbsGroupEditIntroduceFragment$2$2 implements Runnable {
	private LbsGroupEditIntroduceFragment$2 response;

	LbsGroupEditIntroduceFragment$2$2(LbsGroupEditIntroduceFragment$2 response) {
		this.response = response;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.setAction("LbsGroupProfileFragment_refresh_action_tag");
		this.response.fragment.activity
				.sendBroadcast(intent);
		this.response.fragment.activity.goBack();
	}
}
