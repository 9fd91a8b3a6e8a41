package com.meltavex.concept.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.comment.GroupFeedCommentFragment;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

/** The messages centre, opened from the desktop: pulling its list down asks the server for the news and lists it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageScreenTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Alice's messages centre, pulled down once so it holds the server's news. */
    static Activity openMessages(AppRun run) throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // the feed's title bar: the messages bubble
        AppRun.tap((View) desktop.findViewById(R.id.new_title_imserver_badge_view).getParent());
        Activity messages = run.follow(desktop);
        run.pump(1000);
        AppRun.pullDown(messages.findViewById(R.id.news_list));
        run.pump(3000);
        return messages;
    }

    @Test
    public void pullDownAsksForCommentNews() throws Exception {
        long status = run.api.feed.addStatus(1001, "Alice at home");
        run.api.feed.addComment(1002, status, "Looks cosy");
        run.headPicture(1001L, 0xff3a8fd8);
        Activity messages = openMessages(run);
        String types = null;
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.loadNewsList".equals(call.get("method"))) {
                types = call.get("news_types");
            }
        }
        // 16 is the news a comment on one's status leaves (what the server holds for Alice)
        assertTrue(String.valueOf(types), types != null && Arrays.asList(types.split(",")).contains("16"));
        // and the news the server returned shows as a row naming who commented and what
        String rows = AppRun.texts(messages.findViewById(R.id.news_list)).toString();
        assertTrue(rows, rows.contains("Bob : Looks cosy"));
        // the row opens the status's comment page, whose header shows the author's picture
        run.tap(messages, "Bob : Looks cosy");
        run.pump(1000);
        Activity host = messages;
        AppRun.png(host, "news-status-comment");
        View page = ((BaseActivity) host).getCurrentFragment().getView();
        assertTrue(String.valueOf(((BaseActivity) host).getCurrentFragment()), ((BaseActivity) host).getCurrentFragment() instanceof StatusCommentFragment);
        View picture = page.findViewById(R.id.image_view_head);
        assertEquals(Integer.toHexString(0xff3a8fd8), AppRun.centreColour(picture));
    }

    @Test
    public void groupCommentRowOpensTheEntryAndTakesTwoCommentsInARow() throws Exception {
        long status = run.api.feed.addStatus(1003, "Boats for hire");
        run.api.feed.addComment(1002, status, "How much?");
        // 1031: a comment news on a group entry
        run.api.feed.addNotice(1001, 1031, 1003, status, "Boats for hire");
        Activity messages = openMessages(run);
        View row = AppRun.byText(messages, "Carol : Boats for hire");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        View page = CommentPages.open(run, row, GroupFeedCommentFragment.class);
        AppRun.png(messages, "comment-group");
        // the entry's owner, text and time show above the comments
        for (int id : new int[] {R.id.feed_detail_title2, R.id.feed_detail_title, R.id.feed_detail_time}) {
            TextView shown = (TextView) page.findViewById(id);
            assertTrue(AppRun.tree(page), shown.isShown() && shown.getHeight() > 0 && shown.length() > 0);
        }
        assertEquals("Carol", ((TextView) page.findViewById(R.id.feed_detail_title2)).getText().toString());
        assertEquals("Boats for hire", ((TextView) page.findViewById(R.id.feed_detail_title)).getText().toString());
        CommentPages.post(run, page, "Tomorrow?");
        CommentPages.post(run, page, "Two of us");
        assertEquals(Arrays.asList("How much?", "Tomorrow?", "Two of us"), run.api.feed.commentTexts(status));
        String shown = CommentPages.shown(run, page);
        assertTrue(shown, shown.contains("Tomorrow?") && shown.contains("Two of us"));
        // a finger on her own comment's text (its row's tap) offers to delete it
        AppRun.touch(AppRun.byText(page, "Two of us"));
        run.pump(500);
        AppRun.png(messages, "comment-group-own-comment-menu");
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing() && AppRun.texts(menu.getWindow().getDecorView()).contains("Delete"));
    }

    @Test
    public void newsStillListedWhenTheScreenComesBack() throws Exception {
        long status = run.api.feed.addStatus(1001, "Alice at home");
        run.api.feed.addComment(1002, status, "Looks cosy");
        Activity messages = openMessages(run);
        // another app comes to the front, then the messages centre again
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            if (c.get() == messages) {
                c.pause().resume();
            }
        }
        run.pump(1000);
        String rows = AppRun.texts(messages.findViewById(R.id.news_list)).toString();
        assertTrue(rows, rows.contains("Bob : Looks cosy"));
    }
}
