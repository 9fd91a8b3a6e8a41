/*
 * Checks what a freshly signed-in client does with three stanzas the stub chat server pushes. Each
 * test builds its own AppRun, arranges server-side state, and signs Alice in through online(). It
 * then pushes one stanza to her connection and pumps the app so it can react. Finally it reads the
 * screen, the news store or the server's acks. The run field is shared with tearDown, which shuts
 * it down after each test.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.NewsDAO;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.news.NewsItem;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * What the chat server pushes to keep a fresh client in step: the sn_msg presence (1: fetch the
 * latest messages; 0: show the default group's members), news deleted elsewhere.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSyncPushTest {
    /**
     * Assigned at the start of each test, before online() uses it; tearDown reads it afterwards.
     */
    private AppRun run;

    @After
    public void tearDown() throws Exception {
        // No peer is kept across the test (the web peer closes itself), so null goes with the run
        // to stop.
        ChatPeer.stop(null, run);
    }

    /**
     * Signs Alice in, then polls until the server lists user 1001 as online: at most 20 rounds of
     * 500 ms, about ten seconds. The desktop is returned either way, so a connection that never
     * comes up shows only as a failed assertion later.
     */
    private Activity online() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        return desktop;
    }

    @Test
    public void snMsgPresenceFetchesTheLatestMessagesIntoAnEmptyHistory() throws Exception {
        run = new AppRun();
        // Alice wrote to Bob from another client before this one signed in
        ChatPeer web = new ChatPeer(run.chat, 1001);
        // The message is written while Alice's client is still signed out, so her client can learn
        // of it only by fetching from the server.
        web.write("<message id=\"w1\" from=\"1001@talk.m.example\" to=\"1002@talk.m.example\" type=\"chat\" fname=\"Alice\">"
                + "<richbody type=\"dialog\" localid=\"w1\"><font>sent from the web</font></richbody></message>");
        // Reads the message stanza back on this connection before closing, so the write has been
        // handled first.
        web.next("message");
        web.close();
        Activity desktop = online();
        // State 1 is the push under test; the 2.5 s pump gives the client time to fetch.
        run.chat.push("1001", new Stanza("presence").attr("type", "sn_msg").attr("state", "1"));
        run.pump(2500);
        // The chat opens only after the fetch, and nothing else delivered the web message, so its
        // text can come only from the fetched history.
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(2000);
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).toString(),
                AppRun.texts(chat.getWindow().getDecorView()).contains("sent from the web"));
    }

    @Test
    public void snMsgPresenceWithStateZeroShowsTheDefaultGroupInTheConversationList() throws Exception {
        run = new AppRun();
        // Default-group member 1003 with a welcome line; the test expects the name Carol and this
        // line in Alice's conversation list.
        run.api.chat.addDefaultMember(1001, 1003, "welcome to the lake group");
        NewDesktopActivity desktop = (NewDesktopActivity) online();
        run.chat.push("1001", new Stanza("presence").attr("type", "sn_msg").attr("state", "0"));
        run.pump(2500);
        // The second tab holds the conversation list.
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(2000);
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("welcome to the lake group"));
    }

    @Test
    public void newsDeletedElsewhereLeavesTheMessagesList() throws Exception {
        run = new AppRun();
        // Alice posts a status and Bob comments on it, which gives her a news item for the
        // pull-down below to load.
        long status = run.api.feed.addStatus(1001, "Alice at home");
        run.api.feed.addComment(1002, status, "Looks cosy");
        Activity desktop = online();
        // the feed's title bar: the messages bubble
        AppRun.tap((View) desktop.findViewById(R.id.new_title_imserver_badge_view).getParent());
        Activity messages = run.follow(desktop);
        run.pump(1000);
        AppRun.pullDown(messages.findViewById(R.id.news_list));
        run.pump(3000);
        assertTrue(AppRun.texts(messages.findViewById(R.id.news_list)).toString().contains("Bob"));
        NewsDAO dao = (NewsDAO) DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.NEWS);
        // The stored news item's id is what the delete stanza names.
        long id = ((NewsItem) dao.getNews(run.app).get(0)).getId();

        // A newsstatus body with msgkey 79, holding newsstatus status 2, then msgkeys, then a text
        // element carrying the item's id.
        Stanza delete = new Stanza("body").attr("type", "newsstatus").attr("msgkey", "79");
        delete.add("newsstatus").attr("status", "2").add("msgkeys").add("text").text(String.valueOf(id));
        run.chat.push("1001", delete);
        run.pump(3000);
        // With its only item gone, the store's lookup gives null rather than an empty list.
        assertNull(dao.getNews(run.app));
        assertFalse(AppRun.texts(messages.findViewById(R.id.news_list)).toString().contains("Bob"));
        // The server records the ack as user and msgkey joined by a bar: 1001 and 79 give
        // "1001|79".
        assertTrue(run.chat.acks.toString(), run.chat.acks.contains("1001|79"));
    }
}
