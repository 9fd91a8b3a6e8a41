package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Alice, signed in through the app, chats with Bob (1002), a plain client of the test. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSingleTest {
    private AppRun run;
    private ChatPeer bob;
    private Activity chat;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        chat = run.follow(desktop);
        run.pump(1000);
    }

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    private void type(String text) {
        ((EditText) chat.findViewById(R.id.message_edit)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
        run.pump(1500);
    }

    @Test
    public void textTypedInTheChatReachesTheFriendAndHistory() throws Exception {
        type("hello Bob");
        Stanza got = bob.next("message");
        assertEquals("hello Bob", got.child("richbody").child("font").text());
        assertEquals("1001@talk.m.example", got.attr("from"));
        assertEquals(1, run.chat.messagesOf("1002").size());
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("hello Bob"));
    }

    @Test
    public void messageFromTheFriendShowsInTheOpenChat() throws Exception {
        bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi Alice</font></richbody></message>");
        run.pump(2500);
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("hi Alice"));
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        type("   ");
        assertEquals(0, run.chat.messagesOf("1001").size());
    }
}
