/*
 * Seeds a status by Alice (1001) with likes from Bob (1002) and Carol (1003) in the stub feed,
 * logs in as Alice, and opens the like list for that status. After the list loads, the test checks
 * that both likers' names appear among the texts on screen.
 */
package com.meltavex.concept.android.like;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The list of those who liked a status shows the friends the server holds as likers. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LikeListScreenTest {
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
    public void showsWhoLikedAStatus() throws Exception {
        long status = run.api.feed.addStatus(1001, "Alice at home");
        run.api.feed.addLike(1002, status);
        run.api.feed.addLike(1003, status);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // The like list is keyed by "status_" followed by the id that addStatus returned.
        LikeListFragment.start(desktop, "status_" + status);
        Activity likes = run.follow(desktop);
        run.pump(3000);
        AppRun.png(likes, "likes");
        // Joined into one string, which is both the text searched and the failure message.
        String shown = AppRun.texts(likes.getWindow().getDecorView()).toString();
        // Bob and Carol are the names the stub holds for users 1002 and 1003.
        assertTrue(shown, shown.contains("Bob") && shown.contains("Carol"));
    }
}
