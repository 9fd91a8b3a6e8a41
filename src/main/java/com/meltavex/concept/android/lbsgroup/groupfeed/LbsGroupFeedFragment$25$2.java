/*
 * Posted when the group info reply carries error code 27100. It closes the chat screen by
 * broadcast when the feed was opened from chat, and otherwise goes back in the host activity.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.content.Intent;

class LbsGroupFeedFragment$25$2 implements Runnable {

	private LbsGroupFeedFragment$25 outer;

	LbsGroupFeedFragment$25$2(LbsGroupFeedFragment$25 response) {
		outer = response;
	}

	@Override
	public void run() {
		if (outer.fragment.fromChat)
			outer.fragment.activity
					.sendBroadcast(new Intent(
							"chatcontentfragment_finish_self_action"));
		else
			outer.fragment.activity.goBack();
	}

}
