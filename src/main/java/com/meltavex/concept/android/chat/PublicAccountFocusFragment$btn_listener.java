/*
 * Click handler for the follow layout: with a connection it calls followAccount, which disables
 * the layout until the reply arrives; without one it shows a network toast.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;

/**
 * 关注公共主页
 */
public class PublicAccountFocusFragment$btn_listener implements View.OnClickListener{
		private PublicAccountFocusFragment fragment;

		public PublicAccountFocusFragment$btn_listener(PublicAccountFocusFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onClick(View v) {
			if (PublicAccountFocusFragment.checkNetwork(fragment)) {
				fragment.followAccount();
			} else {
				Methods.showToastId(R.string.talk_network_error,false);
			}
		}
	}
