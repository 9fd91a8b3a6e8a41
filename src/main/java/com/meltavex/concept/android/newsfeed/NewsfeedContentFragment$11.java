/*
 * Scroll listener that offers two one-time guide tooltips and then forwards every scroll callback
 * to the fragment's own listScrollListener, so the guides never take events away from it. Each
 * guide is marked as shown in SettingManager only when showTooltip reports that it was displayed.
 */
package com.meltavex.concept.android.newsfeed;

import android.widget.AbsListView;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.R;

class NewsfeedContentFragment$11 implements AbsListView.OnScrollListener {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$11(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // both parts of the first condition are always evaluated
        if ((firstVisibleItem == 10 & !SettingManager.getInstance().isScrollTipShown()) && this.fragment.getActivity().showTooltip(this.fragment.ignoreView, R.string.guide_tips_newsfeed_filter)) {
            // The flag is set only after showTooltip returns true, so a tooltip that could not be
            // shown is tried again the next time item 10 is first visible.
            SettingManager.getInstance().setScrollTipShown(true);
        }
        this.fragment.listScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is AbsListView's idle state, so the back-to-top tip appears once scrolling
        // stops, anchored to the title bar.
        if (scrollState == 0 && !SettingManager.getInstance().isBackTopGuideShown() && this.fragment.getActivity().showTooltip(this.fragment.getTitleBar(), R.string.guide_tips_click_returntop)) {
            SettingManager.getInstance().setBackTopGuideShown(true);
        }
        this.fragment.listScrollListener.onScrollStateChanged(view, scrollState);
    }
}
