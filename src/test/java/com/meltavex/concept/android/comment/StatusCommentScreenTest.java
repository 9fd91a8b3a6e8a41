package com.meltavex.concept.android.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.StatusCommentFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** The comment page of a friend's status, opened as a news push opens it: list and post. */
@RunWith(RobolectricTestRunner.class)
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
    public void listsCommentsAndPostsOne() throws Exception {
        long status = run.api.feed.addStatus(1002, "Bob says hello");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Bundle args = new Bundle();
        args.putLong("uid", 1002);
        args.putLong("status_id", status);
        args.putString("user_name", "Bob");
        TerminalIAcitvity.startFragment(desktop, StatusCommentFragment.class, args);
        Activity page = run.follow(desktop);
        run.pump(3000);
        System.out.println(AppRun.tree(page.getWindow().getDecorView()));
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).toString(),
                AppRun.texts(page.getWindow().getDecorView()).contains("Bob says hello"));

        page.findViewById(R.id.mini_publisher_show_input_btn).performClick();
        ((EditText) page.findViewById(R.id.mini_publisher_edittext_view)).setText("Nice one");
        page.findViewById(R.id.mini_publisher_send_button).performClick();
        run.pump(3000);
        String sent = null;
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.addStatusComment".equals(call.get("method"))) {
                sent = call.get("reply_content");
            }
        }
        assertEquals("Nice one", sent);
        System.out.println(AppRun.tree(page.getWindow().getDecorView()));
    }
}
