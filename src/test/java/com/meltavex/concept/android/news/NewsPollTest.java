/*
 * Runs the app against the stub servers through AppRun and checks two news paths. A pushcommonmsg
 * stanza sent over the chat connection must come back as an ack carrying the user and the message
 * key, and must show as a notification. A connectivity broadcast must start NewsPushService, whose
 * command then makes three loadNewsList calls to the API stub. Both tests log in as the same user
 * first, and tearDown resets the chat singleton before it stops the run.
 */
package com.meltavex.concept.android.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * After login a network change starts the news service, which polls the three news lists; a news
 * node the chat server pushes is acknowledged and notified.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsPollTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        TalkManager.INSTANCE.reset();
        run.stop();
    }

    @Test
    public void pushedFeedNewsIsAckedAndNotified() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        // Waits up to 20 × 500 ms = 10 s for the chat stub to report user 1001 online, so the push
        // is not sent too early; the loop itself does not assert, so a login that never happens
        // fails at the ack check below.
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        // 60002: a friend's new feed entry
        Stanza news = new Stanza("body").attr("type", "pushcommonmsg").attr("msgkey", "79");
        news.add("pushmessage").attr("type", "60002").text("[{\"type\":\"502\",\"user_id\":\"1002\",\"source_id\":\"5001\","
                + "\"user_name\":\"Bob\",\"title\":\"Bob at the lake\",\"head_url\":\"\",\"prior_title\":\"\"}]");
        run.chat.push("1001", news);
        run.pump(2500);
        // Acks are recorded as "user|msgkey", here 1001 and the msgkey 79 set above.
        assertTrue(run.chat.acks.toString(), run.chat.acks.contains("1001|79"));
        NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Compares the content text of the notification with id 1992 against the item's title, and
        // prints every notification on failure.
        assertTrue(shadowOf(manager).getAllNotifications().toString(),
                "Bob at the lake".equals(String.valueOf(shadowOf(shadowOf(manager).getNotification(1992)).getContentText())));
    }

    @Test
    public void networkChangeStartsTheNewsPoll() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.pump(500);
        // Started services form a queue, and this loop skips every entry until it reaches
        // NewsPushService.
        Intent started = shadowOf(run.app).getNextStartedService();
        while (started != null && !NewsPushService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(run.app).getNextStartedService();
        }
        assertEquals(NewsPushService.class.getName(), started.getComponent().getClassName());
        // The shadow only records the start, so the test builds the service and runs its command
        // itself.
        Robolectric.buildService(NewsPushService.class, started).create().startCommand(0, 1);
        run.pump(3000);
        List<String> types = new ArrayList<String>();
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.loadNewsList".equals(call.get("method"))) {
                types.add(call.get("news_types"));
            }
        }
        // Collects news_types from every loadNewsList call; exactly three calls are expected, one
        // of them with the list "661, 663".
        assertTrue(types.toString(), types.size() == 3 && types.contains("661, 663"));
    }
}
