/*
 * Load listener for the list footer that bumps the adapter's expose count and then calls
 * loadPoiList with true, unlike the location listeners, which pass false.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.view.LoadMoreViewItem;

/**
 *
 * 实现加载更多结果的点击加载事件
 *
 */
class CheckInListFragment$9 implements LoadMoreViewItem.onLoadListener {

    private CheckInListFragment fragment;

    CheckInListFragment$9(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    @Override
    public final void onLoad() {
        fragment.adapter.incrementExposeCount();
        CheckInListFragment.loadPoiList(fragment, true, null, false, 0);
    }
}
