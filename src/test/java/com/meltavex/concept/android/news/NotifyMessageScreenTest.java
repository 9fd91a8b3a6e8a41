package com.meltavex.concept.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.CommentPages;
import com.meltavex.concept.android.comment.GroupFeedCommentFragment;
import com.meltavex.concept.android.view.ScrollOverListView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The notify-only list shows the group news the messages centre loaded. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyMessageScreenTest {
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
    public void groupNewsShowsInTheNotifyListAndOpensItsComments() throws Exception {
        long status = run.api.feed.addStatus(1002, "Lake group meets Sunday");
        run.api.feed.addComment(1003, status, "Count me in");
        // 1032: group news, a notify-only type
        run.api.feed.addNotice(1001, 1032, 1002, status, "Lake group meets Sunday");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        MessageFragment.launch(desktop);
        Activity messages = run.follow(desktop);
        run.pump(1000);
        ((ScrollOverListView) messages.findViewById(R.id.news_list)).refresh();
        run.pump(3000);
        NotifyMessageFragment.launch(messages);
        Activity notify = run.follow(messages);
        run.pump(2000);
        String shown = AppRun.texts(notify.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Bob"));
        ListView rows = (ListView) notify.findViewById(R.id.list);
        View page = CommentPages.open(run, rows.getChildAt(rows.getHeaderViewsCount()), GroupFeedCommentFragment.class);
        assertTrue(AppRun.tree(page), CommentPages.shown(run, page).contains("Count me in"));
        CommentPages.post(run, page, "Me too");
        assertEquals(Arrays.asList("Count me in", "Me too"), run.api.feed.commentTexts(status));
    }
}
