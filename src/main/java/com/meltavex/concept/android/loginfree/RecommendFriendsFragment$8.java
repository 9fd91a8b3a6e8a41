/*
 * Click listener that opens InputPhoneFragment in a TerminalIndependenceActivity once the
 * fragment's friendList is non-null, and loads the friends first when it is still null.
 */
package com.meltavex.concept.android.loginfree;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.loginfree.register.InputPhoneFragment;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

class RecommendFriendsFragment$8 implements View.OnClickListener {
	private RecommendFriendsFragment fragment;
	RecommendFriendsFragment$8(RecommendFriendsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.friendList != null) {
			TerminalIndependenceActivity.start(fragment.activity, InputPhoneFragment.class, true, false, -1);
		} else {
			// The Handler ignores the message content and checks friendList again, so the screen
			// opens only if loading left a non-null list; otherwise the click shows nothing.
			fragment.loadFriends(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (fragment.friendList != null) {
						TerminalIndependenceActivity.start(fragment.activity, InputPhoneFragment.class, true, false, -1);
					}
				}
			});
		}
	}
	
}
