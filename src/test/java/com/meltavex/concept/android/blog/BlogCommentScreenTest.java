package com.meltavex.concept.android.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A friend's blog card in the feed opens the blog's comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogCommentScreenTest {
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
    public void blogCardOpensItsCommentsAndAPostedCommentIsStored() throws Exception {
        long blog = run.api.feed.addBlog(1002, "Lake trip", "We walked round the lake.");
        run.api.feed.addComment(1003, blog, "Lovely walk");
        View page = openFromFeed();
        ListView comments = (ListView) page.findViewById(R.id.base_comment_list_view);
        comments.setSelection(comments.getCount() - 1);
        run.pump(500);
        assertTrue(AppRun.tree(page), AppRun.texts(page).toString().contains("Lovely walk"));

        ((EditText) page.findViewById(R.id.mini_publisher_edittext_view)).setText("Next time with me");
        page.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(2500);
        assertEquals(Arrays.asList("Lovely walk", "Next time with me"), run.api.feed.commentTexts(blog));
    }

    @Test
    public void theExcerptOpensTheWholeBlog() throws Exception {
        run.api.feed.addBlog(1002, "Lake trip", "We walked round the lake.");
        View page = openFromFeed();
        page.findViewById(R.id.header_title2).performClick();
        run.pump(3000);
        BaseActivity host = (BaseActivity) page.getContext();
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof BlogContentFragment);
        WebView body = find((ViewGroup) host.getCurrentFragment().getView());
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("We walked round the lake."));
    }

    /** The comment page, opened by a tap on the first card of the feed (the friend's blog). */
    private View openFromFeed() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        View card = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Lake trip"));
        card.performClick();
        run.pump(3000);
        BaseActivity host = (BaseActivity) feed;
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof BlogCommentFragment);
        return host.getCurrentFragment().getView();
    }

    private static WebView find(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            WebView found = child instanceof WebView ? (WebView) child
                    : child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
