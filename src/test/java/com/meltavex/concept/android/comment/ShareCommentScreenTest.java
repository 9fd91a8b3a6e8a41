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
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** A tap on a friend's shared-link card in the feed opens the share's comment page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareCommentScreenTest {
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
    public void linkCardOpensItsCommentsAndAPostedCommentIsStored() throws Exception {
        long share = run.api.feed.addShareLink(1002, "http://127.0.0.1/lake", "Lake guide", "Worth a read");
        run.api.feed.addComment(1003, share, "Thanks Bob");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        list.getChildAt(list.getHeaderViewsCount()).performClick();
        run.pump(3000);
        BaseActivity host = (BaseActivity) feed;
        assertTrue(String.valueOf(host.getCurrentFragment()), host.getCurrentFragment() instanceof ShareLinkCommentFragment);
        View page = host.getCurrentFragment().getView();
        ListView comments = (ListView) page.findViewById(R.id.base_comment_list_view);
        comments.setSelection(comments.getCount() - 1);
        run.pump(500);
        assertTrue(AppRun.tree(page), AppRun.texts(page).toString().contains("Thanks Bob"));

        ((EditText) page.findViewById(R.id.mini_publisher_edittext_view)).setText("On my list");
        page.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(2500);
        assertEquals(Arrays.asList("Thanks Bob", "On my list"), run.api.feed.commentTexts(share));
    }
}
