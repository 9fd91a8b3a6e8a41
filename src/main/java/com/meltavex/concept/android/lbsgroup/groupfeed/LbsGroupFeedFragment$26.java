package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

/**
 * Selects the tab, then shows the empty view when joinStatus is 3 and viewMode is 4, otherwise
 * refreshes the tab.
 */
class LbsGroupFeedFragment$26 implements Runnable {

	private LbsGroupFeedFragment fragment = null;
	private LbsGroupTab tab;

	LbsGroupFeedFragment$26(LbsGroupFeedFragment fragment, LbsGroupTab tab) {
		this.fragment = fragment;
		this.tab = tab;
	}

	@Override
	public void run() {
		fragment.selectMenuItem(tab.ordinal());
		fragment.emptyErrorView.hide();
		fragment.setLoadingState(false);
		if (fragment.joinStatus == 3 && fragment.viewMode == 4) {
			fragment.emptyErrorView.showError(2130838554,
					fragment.activity.getString(2131167401));
			fragment.tabContainer.setVisibility(View.GONE);
		} else {
			((GroupTabFacade) fragment.tabFacades.get(tab)).refresh();
			fragment.postAfterLoad();
		}
	}

}
