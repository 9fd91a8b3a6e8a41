package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the host activity when the finish-self broadcast arrives; does nothing while the
 * fragment has no activity.
 */
class FinishSelfReceiver extends BroadcastReceiver {

	private ChatContactContentFragment fragment;

	FinishSelfReceiver(
			ChatContactContentFragment chatContactContentFragment) {
		fragment = chatContactContentFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.mActivity != null) {
			fragment.mActivity.finish();
		}

	}
}
