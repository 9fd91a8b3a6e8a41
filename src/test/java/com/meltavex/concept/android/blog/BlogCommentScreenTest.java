/*
 * Drives the app from its feed to a friend's blog card, checks the comment page the card opens,
 * and checks the blog body shown behind its excerpt. Each test seeds the feed on the API stub held
 * by a fresh AppRun and reaches the page through openFromFeed. It then checks both the screen and
 * what the stub stored. tearDown stops the run after each test.
 */
package com.meltavex.concept.android.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.friends.at.AtFriendsFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** A friend's blog card in the feed opens the blog's comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlogCommentScreenTest {
    /**
     * Rebuilt in setUp before each test, so feed entries and comments never carry over from one
     * test to the next.
     */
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
        // addBlog returns the blog's id; addComment and commentTexts use it to find that blog's
        // comments on the stub.
        long blog = run.api.feed.addBlog(1002, "Lake trip", "We walked round the lake.");
        run.api.feed.addComment(1003, blog, "Lovely walk");
        View page = openFromFeed();
        AppRun.png((Activity) page.getContext(), "comment-blog");
        CommentPages.assertNoBlankRows(run, page);
        // The view tree is the failure message, so a miss shows what the page did render.
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Lovely walk"));

        CommentPages.post(run, page, "Next time with me");
        // The expected list puts the seeded comment first and the posted one second, so this also
        // checks their order on the stub.
        assertEquals(Arrays.asList("Lovely walk", "Next time with me"), run.api.feed.commentTexts(blog));

        // the comment bar's @ opens the friend picker once the blog's privacy came back
        AppRun.tap(page.findViewById(R.id.mini_publisher_show_input_btn));
        run.pump(500);
        AppRun.png((Activity) page.getContext(), "comment-blog-input");
        AppRun.tap(page.findViewById(R.id.mini_publisher_at_friend_btn));
        run.pump(1000);
        // The latest toast's text is the failure message, so if the picker did not open, whatever
        // the app last toasted appears in the report.
        Activity picker = run.follow((Activity) page.getContext());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), picker instanceof BaseActivity
                && ((BaseActivity) picker).getCurrentFragment() instanceof AtFriendsFragment);
    }

    @Test
    public void theExcerptOpensTheWholeBlog() throws Exception {
        run.api.feed.addBlog(1002, "Lake trip", "We walked round the lake.");
        View page = openFromFeed();
        // Tapping the excerpt replaces the host's current fragment instead of starting another
        // activity, which is why the check reads host.getCurrentFragment().
        AppRun.tap(page.findViewById(R.id.header_title2));
        run.pump(3000);
        BaseActivity host = (BaseActivity) page.getContext();
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof BlogContentFragment);
        WebView body = find((ViewGroup) host.getCurrentFragment().getView());
        // Robolectric's WebView shadow records the last loadDataWithBaseURL call, so the body text
        // is checked in the HTML handed to the view rather than in drawn pixels.
        String html = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("We walked round the lake."));
    }

    /** The comment page, opened by a tap on the first card of the feed (the friend's blog). */
    private View openFromFeed() throws Exception {
        // Checks by its title that the first card is the seeded blog before tapping it, so a
        // different first card fails here rather than later on the comment page.
        View card = CommentPages.firstCard(run);
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Lake trip"));
        return CommentPages.open(run, card, BlogCommentFragment.class);
    }

    /**
     * Depth-first search for the first WebView under root: a child is taken if it is one,
     * otherwise searched when it is a ViewGroup; null when none is found.
     */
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
