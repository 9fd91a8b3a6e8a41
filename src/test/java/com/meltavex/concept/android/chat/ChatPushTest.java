/*
 * Sends stanzas to the signed-in app, either pushed from the stub chat server or written through a
 * ChatPeer client, and checks what the app does with them. The checks cover the broadcasts it
 * sends, the acknowledgements it returns, the names it looks up through the stub API and the
 * notifications it posts. Each test creates its own AppRun. tearDown resets the TalkManager
 * singleton and stops the run, so the next test starts without the previous connection.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.news.MessageFragment;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Nodes the chat server pushes to the signed-in app: feed notices, news pushes, strangers' messages. */
@RunWith(AppTestRunner.class)
public class ChatPushTest {
    private AppRun run;

    @After
    public void tearDown() {
        TalkManager.INSTANCE.reset();
        run.stop();
    }

    @Test
    public void feedNoticeIsBroadcastNewsPushAckedAndReadNewsSynced() throws Exception {
        run = new AppRun();
        run.loginToDesktop("alice@example.com", "alice-pass");
        // Waits at most 20 × 500 ms for the stub to report user 1001 online, so the pushes below
        // are made while Alice is connected.
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        Stanza feed = new Stanza("message").attr("type", "normal").attr("feed", "true").attr("to", "1001@talk.m.example");
        // A normal message flagged as a feed, whose feed child has isfocus true. It is expected to
        // come out as the newspush broadcast with isFocus set.
        feed.add("feed").attr("type", "102").attr("isfocus", "true");
        run.chat.push("1001", feed);
        // Both body stanzas carry a msgkey, 77 and 78, and the stub records each acknowledgement
        // as user|msgkey.
        Stanza news = new Stanza("body").attr("type", "pushcommonmsg").attr("msgkey", "77");
        news.add("pushmessage").attr("type", "60001").text("[Bob wants to be your friend]");
        run.chat.push("1001", news);
        Stanza read = new Stanza("body").attr("type", "newsstatus").attr("msgkey", "78");
        // A newsstatus with status 1 lists the news ids 55 and 56 as comma-separated text.
        read.add("newsstatus").attr("status", "1").add("msgkeys").add("text").text("55,56");
        run.chat.push("1001", read);
        run.pump(2500);

        // Each flag is ORed over every broadcast, so neither their order nor any extra broadcasts
        // affect the outcome.
        boolean notified = false;
        boolean synced = false;
        // The delete extra is read with a default of true, so a broadcast without it fails the
        // synced check; it must say the news was read, not deleted.
        for (Intent sent : shadowOf(run.app).getBroadcastIntents()) {
            notified |= "com.meltavex.concept.android.concept.desktop.newspush".equals(sent.getAction())
                    && "notify_new_feed".equals(sent.getStringExtra("from")) && sent.getBooleanExtra("isFocus", false);
            // the news list marks the news read by other clients
            synced |= MessageFragment.SYNC_NEWS_STATUS_ACTION.equals(sent.getAction())
                    && "55,56".equals(sent.getStringExtra(MessageFragment.SYNC_NEWS_IDS_EXTRA))
                    && !sent.getBooleanExtra(MessageFragment.SYNC_IS_DELETE_EXTRA, true);
        }
        assertTrue(notified);
        assertTrue(synced);
        // Both msgkeys must be acknowledged for user 1001. The stub's ack list is printed if
        // either is missing.
        assertTrue(run.chat.acks.toString(), run.chat.acks.contains("1001|77") && run.chat.acks.contains("1001|78"));
    }

    @Test
    public void strangersNameIsLookedUpForTheConversationList() throws Exception {
        run = new AppRun();
        // A user record for 1004 on the stub API lets the app's lookup resolve his name as Dave.
        Map<String, Object> dave = new HashMap<String, Object>();
        dave.put("uid", 1004L);
        dave.put("name", "Dave");
        dave.put("head_url", "");
        run.api.users.put(1004L, dave);
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        ChatPeer stranger = new ChatPeer(run.chat, 1004);
        try {
            // no fname: the chat server names him by his id, the app asks the API for his name
            stranger.write("<message id=\"d1\" from=\"1004@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\">"
                    + "<richbody type=\"dialog\" localid=\"d1\"><font>hello there</font></richbody></message>");
            run.pump(3000);
            // The second tab holds the conversation list, where the looked-up name must show next
            // to the message text.
            desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
            run.pump(2000);
            List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("hello there") && texts.contains("Dave"));
        } finally {
            // The peer's connection is closed even when an assertion fails.
            stranger.close();
        }
    }

    @Test
    public void unreadCountOfAConversationNotClosedShowsANotification() throws Exception {
        run = new AppRun();
        run.loginToDesktop("alice@example.com", "alice-pass");
        ChatPeer bob = new ChatPeer(run.chat, 1002);
        try {
            bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                    + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>are you there</font></richbody></message>");
            run.pump(2500);
            // An unread presence from Bob with count 2 arrives after his message, so his
            // conversation already exists in the app.
            run.chat.push("1001", new Stanza("presence").attr("type", "unread").attr("from", "1002@talk.m.example")
                    .attr("count", "2"));
            run.pump(2500);
            NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The notification is fetched by the id 1002, Bob's user id. All notifications are
            // printed if none was posted under it.
            Notification shown = shadowOf(manager).getNotification(1002);
            assertTrue(shadowOf(manager).getAllNotifications().toString(), shown != null);
            assertEquals("Bob", shadowOf(shown).getContentTitle().toString());
        } finally {
            bob.close();
        }
    }
}
