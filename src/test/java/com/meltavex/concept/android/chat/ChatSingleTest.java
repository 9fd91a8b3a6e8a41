package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Alice, signed in through the app, chats with Bob, a plain client of the test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSingleTest {
    private AppRun run;
    private ChatPeer bob;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() throws Exception {
        if (bob != null) {
            bob.close();
        }
        run.stop();
    }

    @Test
    public void textTypedInTheChatReachesTheFriend() throws Exception {
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(1000);
        System.out.println(AppRun.describe(desktop));
        System.out.println(AppRun.tree(desktop.getWindow().getDecorView()));
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(1000);
        System.out.println(AppRun.describe(chat));
        System.out.println(AppRun.tree(chat.getWindow().getDecorView()));
        ((EditText) chat.findViewById(2131493002)).setText("hello Bob");
        chat.findViewById(2131493003).performClick();
        run.pump(1500);
        Stanza got = bob.next("message");
        assertEquals("hello Bob", got.child("richbody").child("font").text());
        System.out.println(AppRun.describe(chat));
    }
}
