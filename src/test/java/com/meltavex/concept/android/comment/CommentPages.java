package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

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
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        return list.getChildAt(list.getHeaderViewsCount());
    }

    /** Taps the row and returns the view of the page it opened, which must be a `page`. */
    public static View open(AppRun run, View row, Class<?> page) {
        row.performClick();
        run.pump(3000);
        BaseActivity host = (BaseActivity) row.getContext();
        assertTrue(String.valueOf(host.getCurrentFragment()), page.isInstance(host.getCurrentFragment()));
        return host.getCurrentFragment().getView();
    }

    /** The page opened by a tap on the feed's first card. */
    public static View fromFeed(AppRun run, Class<?> page) throws Exception {
        return open(run, firstCard(run), page);
    }

    /** Scrolls the page's comments (they follow the header) to the end; returns what the page shows. */
    public static String shown(AppRun run, View page) {
        ListView comments = (ListView) page.findViewById(R.id.base_comment_list_view);
        comments.setSelection(comments.getCount() - 1);
        run.pump(500);
        return AppRun.texts(page).toString();
    }

    /** Types text in the page's comment bar and sends it. */
    public static void post(AppRun run, View page, String text) {
        ((EditText) page.findViewById(R.id.mini_publisher_edittext_view)).setText(text);
        page.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(2500);
    }
}
