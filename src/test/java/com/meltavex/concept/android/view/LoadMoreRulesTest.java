/*
 * Checks two load-more controls, with listeners that only count calls. On LoadMoreViewItem, a
 * click followed by startLoading makes one load, and loadMore after loadFinished makes another. On
 * ScrollOverExpandableListView, reaching the end loads only after setShowFooter, and only once
 * until notifyLoadMoreComplete.
 */
package com.meltavex.concept.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Load-more rows ask for the next page once per load, and only when they offer one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreRulesTest {

    @Test
    public void loadMoreRowLoadsOncePerLoad() {
        // A one-element array lets the anonymous listener increment a counter declared in the
        // method.
        final int[] loads = { 0 };
        LoadMoreViewItem item = LoadMoreViewItem.create(RuntimeEnvironment.getApplication());
        item.setOnLoadListener(new LoadMoreViewItem.onLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        // The click and startLoading together must produce a single onLoad call, so a second start
        // during one load asks for nothing.
        item.performClick();
        item.startLoading();
        assertEquals(1, loads[0]);
        item.loadFinished();
        // loadFinished ends the load, so loadMore asks for the next page, bringing the count to 2.
        item.loadMore();
        assertEquals(2, loads[0]);
    }

    @Test
    public void expandableListLoadsMoreOnlyWithItsFooterShown() {
        final int[] loads = { 0 };
        ScrollOverExpandableListView list = new ScrollOverExpandableListView(RuntimeEnvironment.getApplication());
        list.setOnPullDownListener(new ScrollOverListView.OnPullDownListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        // The footer has not been shown yet, so reaching the end loads nothing.
        list.onScrollToEnd();
        assertEquals(0, loads[0]);
        list.setShowFooter();
        list.onScrollToEnd();
        // The second scroll to the end comes while the first load is running and adds nothing.
        list.onScrollToEnd();
        assertEquals(1, loads[0]);
        // Completing the load lets the next scroll to the end load again.
        list.notifyLoadMoreComplete();
        list.onScrollToEnd();
        assertEquals(2, loads[0]);
    }
}
