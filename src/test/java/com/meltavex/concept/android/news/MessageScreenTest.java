package com.meltavex.concept.android.news;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The messages centre shows the notification a friend's comment left on the server. */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void showsACommentNotification() throws Exception {
        long status = run.api.feed.addStatus(1001, "Alice at home");
        run.api.feed.addComment(1002, status, "Looks cosy");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        MessageFragment.launch(desktop);
        Activity messages = run.follow(desktop);
        run.pump(3000);
        System.out.println(AppRun.tree(messages.getWindow().getDecorView()));
        String shown = AppRun.texts(messages.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("Bob"));
    }
}
