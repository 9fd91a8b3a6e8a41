/*
 * Seeds a status by another user and opens the news feed fragment from the desktop. The test taps
 * a card's share button, types a comment in the publisher that opens, and sends it. Exactly one
 * mobile.forwardStatus call must then carry the comment, the seeded status's id and owner, and the
 * logged-in uid.
 */
package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** Forwarding from the feed: a friend's status, shared from its card with a comment, reaches the server. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForwardStatusTest {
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
    public void friendsStatusIsForwardedWithAComment() throws Exception {
        // addStatus returns the new status's id, compared below in its string form against
        // forward_id.
        long status = run.api.feed.addStatus(1002, "Bob says hello");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Booting starts the services the app asks for at device boot and runs them through
        // StartedServices.
        StartedServices.boot(run.app);
        DevicePhotos.install(3, 80, 60);
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        // findViewById returns the first feed_share inside the list; with one seeded status, that
        // button belongs to that status's card.
        AppRun.tap(feed.findViewById(R.id.fragment_newsfeed_list).findViewById(R.id.feed_share));
        run.pump(1000);
        Activity publisher = run.follow(feed);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("so true");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);

        List<Map<String, Object>> posts = run.api.publish.posts("mobile.forwardStatus");
        assertEquals(1, posts.size());
        assertEquals("so true", posts.get(0).get("status"));
        assertEquals(String.valueOf(status), posts.get(0).get("forward_id"));
        assertEquals("1002", posts.get(0).get("forward_owner"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }
}
