/*
 * Page change listener for a ViewPager: on each selected page it passes the index to the
 * fragment's layoutMenuBar and recolours the divider view.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.support.v4.view.ViewPager;
import com.meltavex.concept.android.R;

class LbsGroupFeedFragment$15 implements ViewPager.OnPageChangeListener {

	private LbsGroupFeedFragment fragment = null;

	LbsGroupFeedFragment$15(LbsGroupFeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageSelected(int selectedPage) {
		fragment.layoutMenuBar(selectedPage);
		// Only pages 0 and 1 change the divider colour; any other index leaves it as it was. The
		// two scroll callbacks below do nothing.
		if (selectedPage == 0) {
			fragment.dividerView
					.setBackgroundResource(R.color.group_feed_divider);
		} else if (selectedPage == 1) {
			fragment.dividerView
					.setBackgroundResource(R.color.group_feed_divider_selected);
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int value) {
	}
}
