/*
 * Opens a shared link the way a message card does, passing only the owner and share ids, so the
 * page must fetch the rest from the fake server. The test seeds the share before login and boots
 * the started services so queued publishes can run. It then checks the fetched title and content,
 * and the single share post sent with the owner, share id, type and logged-in uid.
 */
package com.meltavex.concept.android.shareContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.comment.ShareLinkCommentModel;
import com.meltavex.concept.android.publisher.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/**
 * A shared link opened as a message card opens it: its details come from the server's getShare,
 * and the comment bar's share button shares it on through the queue.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareLinkTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sharedLinkIsShownAndSharedOn() throws Exception {
        // The share is seeded before login, and its returned id is reused in both the model and
        // the post checks.
        long share = run.api.feed.addShareLink(1002, "http://example.org/read", "Good read", "About reading");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Booting the started services lets the queued share be sent to the server.
        StartedServices.boot(run.app);
        // As a message card opens it: owner and share id only, the rest is fetched.
        ShareLinkCommentFragment.startShareLink(desktop, new ShareLinkCommentModel(null, "Bob", 0, false, null, 0L,
                0, 0, 0, null, null, null, null, null, 1002L, share, null, 6, true, 6));
        // Views are looked up on the desktop activity, so the fragment's views must live inside
        // it.
        Activity screen = desktop;
        run.pump(3000);
        // The title shows the owner name passed in the model.
        assertEquals("Bob", text(screen, R.id.link_comment_fragment_share_title));
        assertTrue(text(screen, R.id.link_comment_fragment_share_content1).contains("About reading"));

        AppRun.tap(screen.findViewById(R.id.mini_publisher_share));
        // Two pumps follow the tap: the first lets the share be queued, the second lets it reach
        // the server.
        run.pump(1000);
        run.pump(3000);
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.publishShare");
        assertEquals(1, posts.size());
        assertEquals(String.valueOf(share), posts.get(0).get("source_id"));
        assertEquals("1002", posts.get(0).get("target_id"));
        // The posted type must be the share type 6 given in the model.
        assertEquals("6", posts.get(0).get("share_type"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }
}
