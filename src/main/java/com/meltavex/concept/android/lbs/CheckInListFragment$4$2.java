/*
 * Runnable that sets the footer and empty view from totalCount, pageSize and currentPage after a
 * list response.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;
import com.meltavex.concept.android.R;

class CheckInListFragment$4$2 implements Runnable {
    private CheckInListFragment$4 outer;

    CheckInListFragment$4$2(CheckInListFragment$4 response) {
        outer = response;
    }

    public void run() {
        if (outer.fragment.totalCount == 0) {// 无数据
            outer.fragment.loadMoreFooter.showEmpty(R.drawable.v5_0_1_abslistview_empty, R.string.no_content);
            outer.fragment.emptyView.setVisibility(View.GONE);
        } else if (outer.fragment.pageSize * outer.fragment.currentPage < outer.fragment.totalCount) {// 已加载的少于totalCount
            outer.fragment.emptyView.setVisibility(View.VISIBLE);
            outer.fragment.loadMoreFooter.dismiss();
        } else {// 已加载全部数据
            if (outer.fragment.adapter != null) {
                outer.fragment.loadMoreFooter.dismiss();
                outer.fragment.hasLoaded = false;
                outer.fragment.adapter.setFooterView((View) null);
            }
            outer.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
