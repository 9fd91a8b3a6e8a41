package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a friend's status card in the feed opens its comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusCommentScreenTest {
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
    public void cardOpensTheCommentsAndAPostedCommentIsStored() throws Exception {
        long status = run.api.feed.addStatus(1002, "Bob at the lake");
        run.api.feed.addComment(1003, status, "Looks cold");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        run.pump(3000);
        BaseActivity host = (BaseActivity) feed;
        assertTrue(host.getCurrentFragment() instanceof StatusCommentFragment);
        View page = host.getCurrentFragment().getView();
        // the header shows the status the card passed
        assertTrue(AppRun.tree(page), AppRun.texts(page).contains("Bob at the lake"));
        // the comments follow the status header: scroll down to them
        ListView comments = (ListView) page.findViewById(R.id.base_comment_list_view);
        comments.setSelection(comments.getCount() - 1);
        run.pump(500);
        String shown = AppRun.texts(page).toString();
        assertTrue(AppRun.tree(page), shown.contains("Looks cold"));

        ((EditText) page.findViewById(R.id.mini_publisher_edittext_view)).setText("Nice one");
        page.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(2500);
        assertEquals(Arrays.asList("Looks cold", "Nice one"), run.api.feed.commentTexts(status));
    }
}
