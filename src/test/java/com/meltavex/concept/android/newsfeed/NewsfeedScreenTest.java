package com.meltavex.concept.android.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.friends.AddFriendFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.view.ScrollOverListView;

import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The news feed, opened as the desktop opens its first tab, shows what friends posted. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsfeedScreenTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void feedShowsAFriendsStatus() throws Exception {
        run.api.feed.addStatus(1002, "Bob says hello");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        // the first card is bound from the server's feed_list entry: the author's name
        TextView name = (TextView) feed.findViewById(R.id.fragment_newsfeed_list).findViewById(R.id.text_view_user_name);
        assertEquals("Bob", name.getText().toString());
        AppRun.png(feed, "feed");

        // the title bar's filter button opens the panel of tabs
        View filter = ((NewsfeedContentFragment) ((BaseActivity) feed).getCurrentFragment()).ignoreView;
        AppRun.tap(filter);
        run.pump(500);
        // the Pages tab of the filter panel asks the server for the page feed types: no friend's status
        AppRun.tap(feed.findViewById(R.id.fragment_sortpanel_tab_pagecontent));
        run.pump(2000);
        assertEquals("2005,2006,2008,2012,2013,2015,2032,2035,2036,2038", last("feed_type"));
        View list = feed.findViewById(R.id.fragment_newsfeed_list);
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Bob says hello"));
        // the special-attention tab asks in special-attention mode
        AppRun.tap(filter);
        run.pump(500);
        AppRun.tap(feed.findViewById(R.id.fragment_sortpanel_tab_specialconcern));
        run.pump(2000);
        assertEquals("1", last("special_concern_mode"));
        // the friends tab asks for the friends' types with the friends flag
        AppRun.tap(filter);
        run.pump(500);
        AppRun.tap(feed.findViewById(R.id.fragment_sortpanel_tab_friendcontent));
        run.pump(2000);
        assertEquals("1", last("flag1"));
    }

    @Test
    public void cardShowsTheStatusTextAndMoreLoadsTheNextPage() throws Exception {
        for (int i = 1; i <= 25; i++) {
            run.api.feed.addStatus(1002, "Bob status " + i);
        }
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ScrollOverListView list = (ScrollOverListView) feed.findViewById(R.id.fragment_newsfeed_list);
        // the newest status's text is shown on its card, under the author
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Bob status 25"));
        int firstPage = list.getAdapter().getCount();
        // reaching the end of the list asks for page 2 and appends its cards to page 1
        list.onScrollToEnd();
        run.pump(3000);
        assertEquals("2", last("page_cursor"));
        assertEquals(firstPage + 5, list.getAdapter().getCount());
    }

    /** Back on the News tab after the other tabs, the empty feed still shows its panel, whose button adds friends. */
    @Test
    public void emptyFeedPanelAndItsButtonStayAfterTheOtherTabs() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_profile));
        run.pump(1000);
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_second));
        run.pump(1000);
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_first));
        run.pump(2000);
        AppRun.png(desktop, "newsfeed-empty-after-tabs");
        AppRun.byText(desktop, desktop.getString(R.string.vc_0_0_1_newsfeed_error_no_friends_tip));
        // the panel's button (its detail line reads the same words) opens the add-friends page
        ArrayList<View> found = new ArrayList<View>();
        desktop.getWindow().getDecorView().findViewsWithText(found,
                desktop.getString(R.string.vc_0_0_1_newsfeed_error_add_now), View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                AppRun.tap(v);
            }
        }
        run.pump(1000);
        AppRun.png(desktop, "add-friends-from-feed");
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof AddFriendFragment);
    }

    /** The value of key in the last feed request the server received. */
    private String last(String key) {
        String value = null;
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.getFeedWithOptions".equals(call.get("method"))) {
                value = call.get(key);
            }
        }
        return value;
    }
}
