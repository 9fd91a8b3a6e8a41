/*
 * Runnable that opens the recent chat sessions screen. It starts that screen through
 * VarComponent's current activity with the stored bundle, not through the fragment.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.os.Bundle;

import com.meltavex.concept.android.chat.RecentSessionContentFragment;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

class LbsGroupFeedFragment$28 implements Runnable {

	private LbsGroupFeedFragment fragment = null;
	private Bundle bundle = null;

	LbsGroupFeedFragment$28(LbsGroupFeedFragment fragment, Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// The bundle is handed on as given; whoever builds this task decides its contents.
		TerminalIAcitvity.startFragmentWithParams(VarComponent.getActivity(),
				RecentSessionContentFragment.class, bundle, null);
	}
}
