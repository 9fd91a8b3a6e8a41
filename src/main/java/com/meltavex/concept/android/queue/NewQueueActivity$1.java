/*
 * Scroll listener that tells the queue list's adapter whether the list is moving, and redraws the
 * rows once scrolling stops.
 */
package com.meltavex.concept.android.queue;

import android.widget.AbsListView;

class NewQueueActivity$1 implements AbsListView.OnScrollListener {
    private NewQueueActivity activity;

    NewQueueActivity$1(NewQueueActivity newQueueActivity) {
        this.activity = newQueueActivity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
                               int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch and fling both set the activity's scrolling flag, which the item loaders check.
        // Idle clears the flag and calls notifyDataSetChanged, so the list rebinds its rows from
        // the current itemMap.
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                this.activity.uploadAdapter.setScrolling(false);
                this.activity.uploadAdapter.notifyDataSetChanged();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                this.activity.uploadAdapter.setScrolling(true);
                break;
            case SCROLL_STATE_FLING:
                this.activity.uploadAdapter.setScrolling(true);
                break;
            default:
                break;
        }
    }

}
