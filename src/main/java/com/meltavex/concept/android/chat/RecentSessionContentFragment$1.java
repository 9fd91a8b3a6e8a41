/*
 * Receives the broadcast the fragment registers for in onResume and finishes the hosting activity;
 * nothing happens while the fragment's activity field is still unset.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播接收者，用来关闭当前页面
 * 
 */
class RecentSessionContentFragment$1 extends BroadcastReceiver {
	private RecentSessionContentFragment fragment;

	RecentSessionContentFragment$1(RecentSessionContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (fragment.activity != null) {
			fragment.activity.finish();
		}
	}
}
