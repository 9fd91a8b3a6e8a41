package com.meltavex.concept.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The shared-video page as the feed's video cards open it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoAppTest {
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
    public void videoPageShowsTheSharerAndPlaysTheSharePage() throws Exception {
        // Bob shared a video page that plays only on the site (support 1 plays the share page)
        run.api.feed.addVideoShare(1002, "http://127.0.0.1/share/5001", "Cats on a boat", "http://127.0.0.1/share/5001.jpg", "Watch this");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // the feed's first card, Bob's video share
        ListView feed = (ListView) desktop.findViewById(R.id.fragment_newsfeed_list);
        View card = feed.getChildAt(feed.getHeaderViewsCount());
        AppRun.png(desktop, "video_card");
        // the card's like, comment and share controls stand in one row
        assertEquals(card.findViewById(R.id.feed_like).getTop(), card.findViewById(R.id.feed_share).getTop());
        AppRun.tap(card);
        run.pump(2000);
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof VideoShareCommentFragment);
        assertEquals("Bob", ((TextView) desktop.findViewById(R.id.text_view_user_name)).getText().toString());
        assertEquals("Cats on a boat", ((TextView) desktop.findViewById(R.id.text_view_title)).getText().toString());
        // titled as Bob's share, not as the user's own videos
        java.util.List<String> shownTexts = AppRun.texts(((BaseActivity) desktop).getCurrentFragment().getView());
        assertTrue(shownTexts.toString(), shownTexts.contains("Bob shared a video") && !shownTexts.contains("My videos"));
        // the video's picture lies below the feed item's text: the page is scrolled up to it
        ListView page = (ListView) desktop.findViewById(R.id.base_comment_list_view);
        View thumbnail = desktop.findViewById(R.id.layout_thumbnail);
        int[] at = new int[2], top = new int[2];
        thumbnail.getLocationInWindow(at);
        page.getLocationInWindow(top);
        page.scrollListBy(at[1] - top[1] - page.getHeight() / 2);
        run.pump(300);
        AppRun.png(desktop, "video_page");
        // the comment count follows the video, as on the other comment pages, with no blank row
        View shown = ((BaseActivity) desktop).getCurrentFragment().getView();
        CommentPages.assertNoBlankRows(run, shown);
        String texts = CommentPages.shown(run, shown);
        assertTrue(texts, texts.contains("Cats on a boat, Comments (0), 还没有评论，赶紧抢沙发吧"));
        AppRun.tap(thumbnail);
        Intent play = shadowOf(desktop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("http://127.0.0.1/share/5001", String.valueOf(play.getData()));
    }
}
