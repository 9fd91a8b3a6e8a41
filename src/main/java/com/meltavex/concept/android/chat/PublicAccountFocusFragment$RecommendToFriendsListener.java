/*
 * Click handler for the recommend button. It packs the account's head URL, name, ID and intro,
 * together with action_type 8, into a bundle under the same keys the share receiver reads, and
 * opens the recent-sessions page.
 */
package com.meltavex.concept.android.chat;

import android.os.Bundle;
import android.view.View;

import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

class PublicAccountFocusFragment$RecommendToFriendsListener implements
		View.OnClickListener {

		private PublicAccountFocusFragment fragment;
		
		private PublicAccountFocusFragment$RecommendToFriendsListener(PublicAccountFocusFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * The byte argument is ignored; it only selects this package-visible constructor.
		 */
		PublicAccountFocusFragment$RecommendToFriendsListener(PublicAccountFocusFragment fragment, byte marker) {
			this(fragment);
		}

	@Override
	public void onClick(View v) {
		Bundle args=new Bundle();
		args.putInt("action_type", 8);
		args.putString("account_head_url", fragment.headUrl);
		args.putString("account_name", fragment.accountName);
		args.putLong("account_uid", fragment.accountUid);
		args.putString("account_intro", fragment.accountIntro);
		TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(),
		 RecentSessionContentFragment.class,args,null);
	}
}
