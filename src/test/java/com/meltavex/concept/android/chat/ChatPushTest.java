package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Nodes the chat server pushes to the signed-in app: feed notices and news pushes. */
@RunWith(AppTestRunner.class)
public class ChatPushTest {
    private AppRun run;

    @After
    public void tearDown() {
        TalkManager.INSTANCE.reset();
        run.stop();
    }

    @Test
    public void feedNoticeIsBroadcastAndNewsPushIsAcked() throws Exception {
        run = new AppRun();
        run.loginToDesktop("alice@example.com", "alice-pass");
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        Stanza feed = new Stanza("message").attr("type", "normal").attr("feed", "true").attr("to", "1001@talk.m.example");
        feed.add("feed").attr("type", "102").attr("isfocus", "true");
        run.chat.push("1001", feed);
        Stanza news = new Stanza("body").attr("type", "pushcommonmsg").attr("msgkey", "77");
        news.add("pushmessage").attr("type", "60001").text("[Bob wants to be your friend]");
        run.chat.push("1001", news);
        run.pump(2500);

        boolean notified = false;
        for (Intent sent : shadowOf(run.app).getBroadcastIntents()) {
            notified |= "com.meltavex.concept.android.concept.desktop.newspush".equals(sent.getAction())
                    && "notify_new_feed".equals(sent.getStringExtra("from")) && sent.getBooleanExtra("isFocus", false);
        }
        assertTrue(notified);
        assertTrue(run.chat.acks.toString(), run.chat.acks.contains("1001|77"));
    }
}
