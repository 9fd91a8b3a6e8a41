/*
 * Tests of the feed's recommendation carousels. Each test seeds the fake server through run.api,
 * logs in to the desktop, starts NewsfeedContentFragment through TerminalIAcitvity, and takes the
 * activity the desktop started from run.follow. It then pumps the looper, drives the carousel's
 * views, and checks either what the server recorded or the intent the feed started.
 */
package com.meltavex.concept.android.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The feed's recommendation carousels: friends of friends to add, other users' hot photos. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedRecommendationTest {
    /**
     * A fresh AppRun is made before each test and stopped after it, so no server data or recorded
     * calls carry over between tests.
     */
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
    public void friendRecommendationCarouselSendsTheRequest() throws Exception {
        // Gives the feed at least one entry, and the carousel is placed after the newest one.
        run.api.feed.addStatus(1001, "Alice at home");
        // Bob's friend Alice has Carol as a friend: Bob's feed recommends Carol
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        // the carousel follows the newest entry: scroll to it
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        // Skips the list headers and the first entry. With two headers this selects position 3,
        // the row after the newest entry, where the carousel sits.
        list.setSelection(list.getHeaderViewsCount() + 1);
        run.pump(1000);
        View name = AppRun.byText(feed, "Carol");
        // The add button is looked up inside Carol's item, found through the parent of her name,
        // so the request goes to her and not to another recommendation.
        AppRun.tap(((View) name.getParent()).findViewById(R.id.newsfeed_rec_item_add));
        run.pump(2000);
        // The server's request record for user 1003 must contain 1002, or the tap sent nothing.
        assertTrue(run.api.people.requests.get(1003L).contains(1002L));
    }

    @Test
    public void hotPhotoCarouselOpensThePhoto() throws Exception {
        run.api.media.addAlbum(8001, 1003, "Lake album", "");
        // The photo id returned here is later searched for in the opened intent's extras.
        long photo = run.api.media.addPhoto(8001, "http://127.0.0.1/lake.jpg", "The lake");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        // the carousel names the album; its photo opens in the photo viewer
        View title = AppRun.byText(feed, "Lake album");
        AppRun.tap(((View) title.getParent()).findViewById(R.id.newsfeed_rec_item_photo));
        run.pump(1000);
        // Returns the next intent that the feed activity passed to startActivity.
        Intent opened = shadowOf(feed).getNextStartedActivity();
        assertEquals(RenrenPhotoActivity.class.getName(), opened.getComponent().getClassName());
        // The extras string is passed as the failure message, so a missing id shows what was sent
        // instead.
        assertTrue(opened.getExtras().toString(), opened.getExtras().toString().contains(String.valueOf(photo)));
    }

    @Test
    public void sentFriendRequestIsNotSentAgainAfterScrollingBack() throws Exception {
        // Twelve entries make the list long enough that selecting the last row scrolls the
        // carousel out of view.
        for (int i = 0; i < 12; i++) {
            run.api.feed.addStatus(1001, "Alice at home " + i);
        }
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        TerminalIAcitvity.startFragment(desktop, NewsfeedContentFragment.class, null);
        Activity feed = run.follow(desktop);
        run.pump(3000);
        ListView list = (ListView) feed.findViewById(R.id.fragment_newsfeed_list);
        list.setSelection(list.getHeaderViewsCount() + 1);
        run.pump(1000);
        AppRun.tap(((View) AppRun.byText(feed, "Carol").getParent()).findViewById(R.id.newsfeed_rec_item_add));
        run.pump(2000);
        // scrolled away and back, the carousel shows Carol's request as sent; a finger on it sends nothing
        list.setSelection(list.getCount() - 1);
        run.pump(1000);
        list.setSelection(list.getHeaderViewsCount() + 1);
        run.pump(1000);
        AppRun.touch(((View) AppRun.byText(feed, "Carol").getParent()).findViewById(R.id.newsfeed_rec_item_add));
        run.pump(2000);
        // Counts every mobile.requestFriend call the server received. Exactly one means the first
        // tap sent the request and the later touch sent none.
        int sent = 0;
        for (java.util.Map<String, String> call : run.api.calls()) {
            if ("mobile.requestFriend".equals(call.get("method"))) {
                sent++;
            }
        }
        assertEquals(1, sent);
    }
}
