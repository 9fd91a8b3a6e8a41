/*
 * Scroll listener for ScrollOverListView. It reports the first visible index and asks the list to
 * load more as the end nears. It remembers the previous end index and total so that each approach
 * to the end triggers a request only once. pendingOffset starts at 0; a subclass can raise it to
 * request data that many items before the end.
 */
package com.meltavex.concept.android.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.meltavex.concept.android.view.ScrollOverListView;

public class ListViewScrollListener implements View.OnTouchListener, AbsListView.OnScrollListener {
    private BaseAdapter adapter;
    private Handler handler;
    protected int pendingOffset;
    private int lastFirstEnd;
    private int lastTotal;

    public ListViewScrollListener(BaseAdapter adapter) {
        new Handler(Looper.getMainLooper());
        pendingOffset = 0;
        // -1 means no scroll has happened yet.
        lastFirstEnd = -1; // 上次滑动时第一个items的index+visibleItemCount
        lastTotal = -1;
    }


	/* OnScrollListener */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof ScrollOverListView) {
            ((ScrollOverListView) view).setFirstItemIndex(firstVisibleItem);
            // The first branch fires when the last item comes into view on a changed end index.
            // The second fires when the end first crosses into the prefetch zone. With offset 5
            // and 50 items, moving the end from 44 to 45 fires; moving it from 45 to 46 does not,
            // because 45 + 5 is not below 50.
            int itemEnd = firstVisibleItem + visibleItemCount;
            //如果操作完最后一个值后，直接通知去尝试加载更多
            if((itemEnd == totalItemCount) && itemEnd != lastFirstEnd) {
            	((ScrollOverListView) view).onScrollToEnd();
            } else if( itemEnd + pendingOffset >=totalItemCount //滑动操作预加载寻找下一页的item时，动态检测加载
            	&& lastFirstEnd + pendingOffset < lastTotal) { 
            	((ScrollOverListView) view).onScrollToEnd();
            }
            // Saved after the checks, so the next call compares against this one.
            lastFirstEnd = itemEnd;
            lastTotal = totalItemCount;
            
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

    /* OnTouchListener */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
