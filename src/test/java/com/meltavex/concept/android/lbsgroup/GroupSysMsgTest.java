/*
 * Drives the group system-message screen, where join requests and invitations are answered, in
 * three ways: from a notice's notification broadcast, by navigating straight to it, and from the
 * chat list row that appears after the chat server asks the client to pull its news. Each test
 * gets a fresh AppRun. It seeds group 900 owned by 1001 and puts a request or invitation into
 * run.api.lbs before logging in. It then reaches the messages screen and checks both the texts it
 * shows and the membership or news state left in run.api after tapping.
 */
package com.meltavex.concept.android.lbsgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.news.NewsPushReceiver;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.chat.Stanza;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Group system messages (from a notice's notification, or the chat list's entry): answering requests to join and invitations. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupSysMsgTest {
    /**
     * One AppRun per test, created in setUp and stopped in tearDown, so seeded groups and logins
     * never carry over between tests.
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
    public void ownerAcceptsAJoinRequest() throws Exception {
        // The group starts with only its owner 1001 as a member, so 1002 can appear in the set
        // only through the accept below.
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        // Bob (1002) asks to join with a message, which the screen must show next to his name.
        run.api.lbs.requestToJoin(900L, 1002L, "I run every morning");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // A tap on the group notice's notification sends its click intent (GetNewsListHelper's).
        new NewsPushReceiver().onReceive(run.app, new Intent(run.app, NewsPushReceiver.class).putExtra("data",
                "{\"id\":[7001],\"type\":661,\"sub_type\":1,\"source_id\":900,\"owner_id\":1002,\"owner_name\":\"Bob\","
                        + "\"user_id\":[1002],\"user_name\":[\"Bob\"],\"head_url\":[\"\"],\"title\":\"Lake Runners\",\"time\":1}"));
        // The screen opened from the desktop by the notification's click intent.
        Activity messages = GroupListsTest.shown(run, desktop);
        List<String> texts = AppRun.texts(messages.getWindow().getDecorView());
        // The failure message is the full list of shown texts, so a miss shows what was on screen
        // instead.
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("I run every morning"));
        run.tap(messages, "Accept");
        // Gives the accept time to reach run.api before the membership check.
        run.pump(2000);
        // The same member set seeded above, now holding 1002 next to the owner.
        assertTrue(run.api.lbs.members.get(900L).contains(1002L));
    }
    @Test
    public void aFriendAcceptsAnInvitation() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        // Group owner 1001 invites 1003; this time there is no notification, so the test navigates
        // to the message screen directly.
        run.api.lbs.invite(900L, 1001L, 1003L);
        Activity desktop = run.loginToDesktop("carol@example.com", "carol-pass");
        ((BaseActivity) desktop).navigateTo(LBSGroupSysMsgContentFragment.class, null, null);
        Activity messages = GroupListsTest.shown(run, desktop);
        // The invitation is shown under the inviter's name, Alice.
        assertTrue(AppRun.texts(messages.getWindow().getDecorView()).contains("Alice"));
        run.tap(messages, "Accept");
        run.pump(2000);
        // Accepting the invitation adds the invited user 1003 to group 900.
        assertTrue(run.api.lbs.members.get(900L).contains(1003L));
    }

    @Test
    public void theChatListShowsTheNoticesRowThatOpensThem() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Polls up to 20 times at 500 each, 10000 at most, so the notify pushed below reaches a
        // client that is already connected as 1001.
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        // The request is added after login, so only the pull triggered by the notify can bring it
        // to the client.
        run.api.lbs.requestToJoin(900L, 1002L, "I run every morning");
        // the chat server tells the client to fetch its news
        Stanza notify = new Stanza("message").attr("type", "notify");
        notify.add("pull").text("true");
        run.chat.push("1001", notify);
        run.pump(2500);
        // The desktop's second tab shows the chat session list.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_second));
        run.pump(2000);
        AppRun.png(desktop, "chat_tab_group_notice");
        ListView list = (ListView) desktop.findViewById(R.id.chat_session_list);
        // The first visible row must be the group notice's row.
        View row = list.getChildAt(0);
        assertTrue(AppRun.texts(row).toString(), AppRun.texts(row).contains("I run every morning"));
        // Before the notices screen opens, run.api still holds exactly one news id for 1001.
        assertEquals(1, run.api.feed.newsIds(1001L).size());
        AppRun.tap(row);
        Activity messages = GroupListsTest.shown(run, desktop);
        List<String> texts = AppRun.texts(messages.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("I run every morning"));
        // The list told the server it showed the notice: the server no longer keeps it.
        run.pump(1000);
        AppRun.png(messages, "group-sys-msgs");
        // The notice's row reads its text first, then the Refuse / Accept buttons.
        View text = AppRun.byText(messages, "I run every morning");
        int[] textAt = new int[2];
        int[] buttonAt = new int[2];
        text.getLocationInWindow(textAt);
        AppRun.byText(messages, "Refuse").getLocationInWindow(buttonAt);
        // The text's bottom must be at or above the Refuse button's top: for example, text at y
        // 100 with height 40 needs the button at y 140 or lower.
        assertTrue(textAt[1] + text.getHeight() <= buttonAt[1]);
        // The single news id counted before is gone once the notices screen has shown it.
        assertEquals(Collections.emptyList(), run.api.feed.newsIds(1001L));
    }
}
