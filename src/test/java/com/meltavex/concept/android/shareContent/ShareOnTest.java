/*
 * Seeds another user's share in the fake server, logs in, opens the first feed card and shares it
 * on from the page's share button. openFirstCard runs after the seeding, so the feed shown after
 * login holds the seeded share. sharesOn then pumps, checks a text on the page, writes a text in
 * the publisher and checks the single post. The three tests differ only in the seeded content and
 * in the expected share type and displayed text.
 */
package com.meltavex.concept.android.shareContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.publisher.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/**
 * A shared album, blog or photo opened from its feed card shows what was shared, and the page's
 * share button shares it on with a text.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareOnTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Logs alice in and taps the first card of the feed the desktop shows: Bob's share. */
    private void openFirstCard() throws Exception {
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        ListView feed = (ListView) desktop.findViewById(R.id.fragment_newsfeed_list);
        // Header views are skipped, so the tap lands on the first real feed item.
        AppRun.tap(feed.getChildAt(feed.getHeaderViewsCount()));
    }

    /** The open page shows `shown`; sharing it on posts Bob's share `source` as `shareType`. */
    private void sharesOn(String shown, String shareType, String source) throws Exception {
        run.pump(3000);
        AppRun.png(desktop, "share_on_" + shareType);
        // The description is the failure message, so a miss shows what the page held.
        assertTrue(AppRun.describe(desktop), AppRun.texts(desktop.getWindow().getDecorView()).contains(shown));

        AppRun.tap(desktop.findViewById(R.id.mini_publisher_share));
        run.pump(1000);
        // The share button opens a publisher activity, which is followed so its text field can be
        // filled.
        Activity publisher = run.follow(desktop);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("so nice");
        // The send button is found by its label.
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        // Exactly one share post must reach the server, carrying the share id, the owner 1002 and
        // the sender 1001.
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.publishShare");
        assertEquals(1, posts.size());
        assertEquals(shareType, posts.get(0).get("share_type"));
        assertEquals(source, posts.get(0).get("source_id"));
        assertEquals("1002", posts.get(0).get("target_id"));
        assertEquals("so nice", posts.get(0).get("title"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }

    @Test
    public void sharedAlbumIsShownAndSharedOn() throws Exception {
        // An album with one photo is created, and then a share of that album.
        run.api.media.addAlbum(900L, 1002L, "Trip", "");
        run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        long share = run.api.feed.addAlbumShare(1002, 900L, "Our trip");
        openFirstCard();
        // An album share shows its share text and posts type 8.
        sharesOn("Our trip", "8", String.valueOf(share));
    }

    @Test
    public void sharedBlogIsShownAndSharedOn() throws Exception {
        // The blog is written by 1003 and shared by 1002, so the expected target is the sharer,
        // not the author.
        long blog = run.api.feed.addBlog(1003, "Good read", "We walked round the lake.");
        long share = run.api.feed.addShare(1002, blog, "Worth it");
        openFirstCard();
        sharesOn("Good read", "1", String.valueOf(share));
    }

    @Test
    public void sharedPhotoIsShownAndSharedOn() throws Exception {
        run.api.media.addAlbum(900L, 1002L, "Trip", "");
        long photo = run.api.media.addPhoto(900L, run.api.baseUrl() + "/a.jpg", "Beach");
        long share = run.api.feed.addPhotoShare(1002, photo, "look");
        openFirstCard();
        // A photo share shows its album's name and posts type 2.
        sharesOn("Trip", "2", String.valueOf(share));
    }
}
