/*
 * Exercises ScrollOverListView's refresh and load-more guards with a listener that counts
 * onRefresh and onLoadMore calls into fields. setUp builds a fresh list on a set-up activity
 * before each test. A refresh runs once until refreshComplete or refreshError ends it. The
 * footer's bar loads only while the footer is shown, and only once until notifyLoadMoreComplete.
 */
package com.meltavex.concept.android.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pull-to-refresh and load-more of the lists every feed and friend screen uses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScrollOverListViewTest {

    /**
     * Rebuilt in setUp, and JUnit makes a new instance for each test, so the counters below start
     * at 0 every time.
     */
    private ScrollOverListView list;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        // The list gets a created, started and resumed activity as its context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ScrollOverListView(activity);
        list.setOnPullDownListener(new ScrollOverListView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    @Test
    public void aRefreshRunsOnceUntilTheScreenCompletesIt() {
        list.refresh();
        // A refresh while one is running is ignored, so the count stays at 1.
        list.refresh();
        assertEquals(1, refreshes);
        list.refreshComplete();
        list.refresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void anErrorEndsTheRefreshSoTheUserCanRetry() {
        list.refresh();
        // An error ends the refresh just as refreshComplete does, so the next refresh runs and
        // brings the count to 2.
        list.refreshError("failed");
        list.refresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void theFooterLoadsMoreOnlyWhenShown() {
        // One data row. The assertions below rely on the list adding its footer as the adapter's
        // last row.
        list.setAdapter(new android.widget.ArrayAdapter<String>(list.getContext(),
                android.R.layout.simple_list_item_1, new String[] {"a"}));
        // The footer row is the last adapter row; its bar is the holder's only child.
        android.view.ViewGroup holder = (android.view.ViewGroup) list.getAdapter()
                .getView(list.getAdapter().getCount() - 1, null, list);
        // While the footer is hidden, a click on its bar loads nothing.
        list.setHideFooter();
        holder.getChildAt(0).performClick();
        assertEquals(0, loads);
        list.setShowFooter();
        holder.getChildAt(0).performClick();
        // The second click comes while the first load is running and adds nothing.
        holder.getChildAt(0).performClick();
        assertEquals(1, loads);
        // Completing the load lets the next click load again.
        list.notifyLoadMoreComplete();
        holder.getChildAt(0).performClick();
        assertEquals(2, loads);
    }
}
