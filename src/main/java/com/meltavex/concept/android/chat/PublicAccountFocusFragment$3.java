/*
 * Click handler for the unfollow layout: with a connection it calls unfollowAccount, which
 * disables the layout until the reply; without one it only shows a network toast.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

class PublicAccountFocusFragment$3 implements View.OnClickListener {
	private PublicAccountFocusFragment fragment;

	PublicAccountFocusFragment$3(PublicAccountFocusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (PublicAccountFocusFragment.checkNetwork(fragment)) {
			fragment.unfollowAccount();
		} else {
			Methods.showToastId(R.string.talk_network_error, false);
		}
	}
}
