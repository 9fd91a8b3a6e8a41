package com.meltavex.concept.android.profile;

import android.widget.AbsListView;


/**
 * Asks the list to load more when the end is reached or approached.
 */
public class CoverListOnScrollListener implements AbsListView.OnScrollListener {
    private static int THRESHOLD = 5;
    private int lastEnd = -1;
    private int lastTotal = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        int lastVisible = firstVisibleItem + visibleItemCount;
        // the end of the list has just been reached
        boolean auto = lastVisible == totalItemCount && lastVisible != lastEnd;
        // within THRESHOLD items of the end, coming from further away than that
        boolean near = lastVisible + THRESHOLD >= totalItemCount
                && lastEnd + THRESHOLD < lastTotal;

        if (auto || near) {
            if (view instanceof ListViewForCover) {
                ((ListViewForCover) view).tryLoadMore();
            }

        }
        lastEnd = lastVisible;
        lastTotal = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
