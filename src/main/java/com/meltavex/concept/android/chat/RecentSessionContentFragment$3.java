/*
 * Keeps a fixed copy of the list header, shadowView, in step with scrolling. The copy is hidden
 * while the first position is on screen and the real header sits below the top with at least its
 * full height showing; otherwise it is shown. The hide branch runs on every qualifying event,
 * while footerShown limits the show branch to once per switch. Each switch posts an invalidate of
 * shadowView through runOnUiThread2.
 */
package com.meltavex.concept.android.chat;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

/**
 * 滑动监听接口
 */
class RecentSessionContentFragment$3 implements AbsListView.OnScrollListener {
	final RecentSessionContentFragment outerFragment;
	private boolean footerShown;
	private Rect visibleRect;
	private int footerHeight;

	RecentSessionContentFragment$3(RecentSessionContentFragment recentSessionContentFragment) {
		super();
		outerFragment = recentSessionContentFragment;
		footerShown = false;
		visibleRect = new Rect();
		footerHeight = outerFragment.headerTitle.getHeight();
	}

	/**
	 * 实现悬浮标题
	 * 
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		boolean headerVisible = outerFragment.headerTitle.getGlobalVisibleRect(visibleRect);
		// With a 40 px header whose visible rect runs from 100 to 130, only 30 px show, so the
		// shadow copy appears.
		if (outerFragment.sessionListView.getFirstVisiblePosition() <= 0
				&& headerVisible
				&& visibleRect.top > 0
				&& visibleRect.bottom - visibleRect.top >= footerHeight) {
			outerFragment.shadowView.setVisibility(View.GONE);
			outerFragment.runOnUiThread2(new RecentSessionContentFragment$3$2(this));
			footerShown = false;
		} else {
			if (!footerShown) {
				outerFragment.shadowView.setVisibility(View.VISIBLE);
				outerFragment.runOnUiThread2(new RecentSessionContentFragment$3$1(this));
				footerShown = true;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
