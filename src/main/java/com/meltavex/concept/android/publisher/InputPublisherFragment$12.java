/*
 * One-shot receiver for an album choice. A non-empty albumTitle extra becomes the global album
 * title and the shown label, and albumId is parsed into lastCount. It unregisters itself after any
 * broadcast, so it must be registered again before each selection.
 */
package com.meltavex.concept.android.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meltavex.concept.android.utils.Variables;

class InputPublisherFragment$12 extends BroadcastReceiver {

	private InputPublisherFragment fragment;

	InputPublisherFragment$12(InputPublisherFragment ip) {
		fragment = ip;
	}

	public void onReceive(Context context, Intent intent) {
		String s = intent.getStringExtra("albumTitle");
		if (!TextUtils.isEmpty(s)) {
			Variables.albumTitle = s;
			fragment.lastCount = Integer.parseInt(intent
					.getStringExtra("albumId"));
			fragment.views.albumTitle.setText(Variables.albumTitle);
		}
		fragment.getActivity().unregisterReceiver(this);
	}

}
