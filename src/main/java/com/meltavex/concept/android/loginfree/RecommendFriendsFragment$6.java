package com.meltavex.concept.android.loginfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives FINISH_ACTION (sent before a new recommend screen opens after phone registration) and
 * closes this one.
 */
class RecommendFriendsFragment$6 extends BroadcastReceiver {
	private final RecommendFriendsFragment fragment;

	RecommendFriendsFragment$6(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (RecommendFriendsFragment.FINISH_ACTION.equals(intent.getAction()) && fragment.activity != null) {
			fragment.activity.finish();
		}
	}
}
