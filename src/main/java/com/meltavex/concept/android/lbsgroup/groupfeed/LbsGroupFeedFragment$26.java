/*
 * Runnable that shows one tab: it selects the tab's menu item, hides the empty/error view and
 * clears loading. When joinStatus is 3 and viewMode is 4 it shows a visitor notice and hides the
 * tab container; otherwise it refreshes that tab's facade and calls postAfterLoad.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$26 implements Runnable {

	private LbsGroupFeedFragment fragment = null;
	private LbsGroupTab tab;

	LbsGroupFeedFragment$26(LbsGroupFeedFragment fragment, LbsGroupTab tab) {
		this.fragment = fragment;
		this.tab = tab;
	}

	@Override
	public void run() {
		// The menu index is taken from the enum ordinal, so it follows the declaration order of
		// LbsGroupTab.
		fragment.selectMenuItem(tab.ordinal());
		fragment.emptyErrorView.hide();
		fragment.setLoadingState(false);
		if (fragment.joinStatus == 3 && fragment.viewMode == 4) {
			fragment.emptyErrorView.showError(R.drawable.v5_0_1_abslistview_empty,
					fragment.activity.getString(R.string.groupfeed_visitor_notice));
			fragment.tabContainer.setVisibility(View.GONE);
		} else {
			((GroupTabFacade) fragment.tabFacades.get(tab)).refresh();
			fragment.postAfterLoad();
		}
	}

}
