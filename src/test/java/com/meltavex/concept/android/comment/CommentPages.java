package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

/** The comment-page tests' one way in: the feed's first card, its page, the page's comment bar. */
public final class CommentPages {
    private CommentPages() {
    }

    /** Logs alice in, opens the feed as the desktop opens it and returns its first card. */
    public static View firstCard(AppRun run) throws Exception {
        return firstCard(feed(run));
    }

    /** As firstCard, on the feed's friends tab (chosen from the title bar's filter panel). */
    public static View firstFriendsCard(AppRun run) throws Exception {
        Activity feed = feed(run);
        AppRun.tap((View) feed.findViewById(R.id.newsfeed_current_icon).getParent());
        run.pump(500);
        AppRun.tap(feed.findViewById(R.id.fragment_sortpanel_tab_friendcontent));
        run.pump(3000);
        return firstCard(feed);
    }

    private static Activity feed(AppRun run) throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        return feed;
    }

    private static View firstCard(Activity feed) {
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        return list.getChildAt(list.getHeaderViewsCount());
    }

    /** Taps the row and returns the view of the page it opened, which must be a `page`. */
    public static View open(AppRun run, View row, Class<?> page) {
        AppRun.tap(row);
        run.pump(3000);
        BaseActivity host = (BaseActivity) row.getContext();
        assertTrue(String.valueOf(host.getCurrentFragment()), page.isInstance(host.getCurrentFragment()));
        return host.getCurrentFragment().getView();
    }

    /** The page opened by a tap on the feed's first card. */
    public static View fromFeed(AppRun run, Class<?> page) throws Exception {
        return open(run, firstCard(run), page);
    }

    /**
     * Scrolls the page's comments (they follow the header) to the end; returns what the page shows.
     * The room the list fills (so its last row, however many comments) must end above the comment
     * bar, not under its icons.
     */
    public static String shown(AppRun run, View page) {
        ListView comments = (ListView) page.findViewById(R.id.base_comment_list_view);
        comments.setSelection(comments.getCount() - 1);
        run.pump(500);
        View room = (View) comments.getParent();
        View bar = (View) page.findViewById(R.id.mini_publisher_input_btns).getParent();
        int[] list = new int[2], top = new int[2];
        room.getLocationInWindow(list);
        bar.getLocationInWindow(top);
        assertTrue(list[1] + room.getHeight() + " > " + top[1], list[1] + room.getHeight() <= top[1]);
        return AppRun.texts(page).toString();
    }

    /** Asserts the page's head (the list's header, scrolled to the top) shows no blank text row. */
    public static void assertNoBlankRows(AppRun run, View page) {
        ListView comments = (ListView) page.findViewById(R.id.base_comment_list_view);
        comments.setSelection(0);
        run.pump(500);
        for (int i = 0; i < comments.getHeaderViewsCount(); i++) {
            assertNoBlankRows(comments.getChildAt(i));
        }
    }

    private static void assertNoBlankRows(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            assertTrue(AppRun.tree(view) + " is a blank row", view.getHeight() == 0 || ((TextView) view).length() > 0);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertNoBlankRows(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Opens the page's comment bar (a tap on its comment count), types text and sends it. */
    public static void post(AppRun run, View page, String text) {
        AppRun.tap(page.findViewById(R.id.mini_publisher_show_input_btn));
        run.pump(500);
        ((EditText) page.findViewById(R.id.mini_publisher_edittext_view)).setText(text);
        AppRun.tap(page.findViewById(R.id.mini_publisher_send_button));
        run.pump(2500);
    }
}
