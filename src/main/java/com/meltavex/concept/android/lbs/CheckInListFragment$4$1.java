/*
 * Runnable that puts parsed places into the adapter and sets hasLoaded; a fresh load replaces the
 * items, a load-more appends them.
 */
package com.meltavex.concept.android.lbs;

import java.util.ArrayList;

class CheckInListFragment$4$1 implements Runnable {
    private CheckInListFragment$4 outer;
    private ArrayList poiList;

    CheckInListFragment$4$1(CheckInListFragment$4 response, ArrayList list) {
        outer = response;
        poiList = list;
    }

    public void run() {
        if (!outer.loadMore) {
            outer.fragment.adapter.clearItems();
        }
        outer.fragment.adapter.addItems(poiList);
        outer.fragment.hasLoaded = true;
        // Only a fresh load restores the pull-refresh footer, scrolls to the top and ends the
        // list's refresh state.
        if (!outer.loadMore) {
            outer.fragment.adapter.setFooterView(outer.fragment.pullRefresh);
            if (outer.fragment.resultList != null) {
                outer.fragment.resultList.setSelection(0);
                outer.fragment.resultList.refreshComplete();
            }
        }
    }
}
