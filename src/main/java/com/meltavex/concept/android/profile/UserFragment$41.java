package com.meltavex.concept.android.profile;

import android.view.View;
import android.widget.AbsListView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.settingManager.SettingManager;

// 滚动相关事件响应
    class UserFragment$41 extends CoverListOnScrollListener {

        private UserFragment fragment;

        UserFragment$41(UserFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            fragment.titleBarLayout.getLocationOnScreen(fragment.titleBarLocation);
            fragment.coverView.getLocationOnScreen(fragment.coverLocation);
            // Message 100 is sent when the cover's vertical midpoint is at or above the title bar's
            // bottom edge. For example, a top of -300 and a height of 400 give -100.
            if (fragment.coverLocation[1] + fragment.coverView.getHeight() / 2 <= fragment.titleBarLocation[1] + fragment.titleBarLayout.getHeight()) {
                // A cover top of exactly 0 sends no message.
                if (fragment.coverLocation[1] != 0) {
                    fragment.uiHandler.sendEmptyMessage(100);
                }
            } else {
                // Below the title bar, a visible cover sends 101 and a hidden or null cover sends
                // 100.
                if (null != fragment.coverView && fragment.coverView.isShown() == true) {
                    fragment.uiHandler.sendEmptyMessage(101);
                } else {
                    fragment.uiHandler.sendEmptyMessage(100);
                }
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);

            // The back-to-top guide is tried only when scrolling stops. It is marked shown only if
            // showGuide returns true, so a failed attempt is retried on the next stop.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && !SettingManager.getInstance().isBackTopGuideShown()) {
                if (fragment.titleBarLayout != null && fragment.titleBarLayout.getVisibility() == View.VISIBLE && fragment.getActivity().showTooltip(fragment.titleBarLayout, R.string.home_page_back_top_toone)) {
                    SettingManager.getInstance().setBackTopGuideShown(true);
                }
            }
        }
    }
