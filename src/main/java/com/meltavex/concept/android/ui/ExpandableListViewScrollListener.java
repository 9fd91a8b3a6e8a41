/*
 * Scroll listener for ScrollOverExpandableListView. On each scroll it passes the first visible
 * index to the list and calls onScrollToEnd when the last item is in view. Other list types are
 * ignored, and touches are passed on unchanged.
 */
package com.meltavex.concept.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.meltavex.concept.android.view.ScrollOverExpandableListView;

public class ExpandableListViewScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {
    private BaseExpandableListAdapter adapter;
    private Handler handler;

    public ExpandableListViewScrollListener(BaseExpandableListAdapter adapter) {
        new Handler(Looper.getMainLooper());
    }

	/* OnScrollListener */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof ScrollOverExpandableListView) {
            ((ScrollOverExpandableListView) view).setFirstItemIndex(firstVisibleItem);

            // The bottom is reached when first plus visible equals total, e.g. 10 + 5 == 15; this
            // holds on every callback while the bottom stays in view, so the end call can repeat.
            if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                ((ScrollOverExpandableListView) view).onScrollToEnd();
            }
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

    /* OnTouchListener */
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's normal handling.
        return false;
    }

}
