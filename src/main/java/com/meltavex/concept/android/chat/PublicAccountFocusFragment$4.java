/*
 * Listener on the notification switch: each change sends the new state to the server through
 * setLoadingState when a network is available; otherwise it only shows a network toast.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.view.SlipButton$OnChangedListener;

class PublicAccountFocusFragment$4 implements SlipButton$OnChangedListener {
	private PublicAccountFocusFragment fragment;

    PublicAccountFocusFragment$4(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(View v, boolean switchOn) {
		if (PublicAccountFocusFragment.checkNetwork(fragment)) {
			fragment.setLoadingState(switchOn);
		} else {
			Methods.showToastId(R.string.talk_network_error, false);
		}
	}
}
