/*
 * Checks that a message can be forwarded from an open one-to-one chat. Bob, as a ChatPeer, sends
 * Alice a line; the test long-presses its bubble, chooses forward, picks Carol and confirms, then
 * reads the forwarded text from Carol's socket. withText and first are package-level depth-first
 * searches of a view tree, by exact text and by class, each returning the first match or null.
 * tearDown closes Bob and resets the app's chat singleton through ChatPeer.stop.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** A message of Bob's (1002), open in Alice's chat with him, forwarded to Carol (1003). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatForwardTest {
    private AppRun run;
    /**
     * Kept in a field so tearDown can close it; Carol is closed in the test's finally block
     * instead.
     */
    private ChatPeer bob;

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    @Test
    public void friendsMessageForwardedToAnotherFriendReachesHer() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // Opens Alice's single chat with uid 1002; follow picks up the activity it started from
        // the desktop.
        ChatContentFragment.startChat(desktop, 1002L, "Bob", MessageSource.SINGLE, ChatAction.NORMAL_MESSAGE);
        Activity chat = run.follow(desktop);
        run.pump(1000);
        ChatPeer carol = new ChatPeer(run.chat, 1003);
        try {
            bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                    + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>see you at 8</font></richbody></message>");
            run.pump(2500);
            View bubble = withText(chat.getWindow().getDecorView(), "see you at 8");
            // The matched text view need not take long clicks, so the search climbs its parents to
            // the first one that does.
            while (!bubble.isLongClickable()) {
                bubble = (View) bubble.getParent();
            }
            bubble.performLongClick();
            run.pump(500);
            ListView menu = (ListView) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
            AppRun.tapRow(menu, 1); // copy, forward, ...
            run.pump(2000);
            Activity picker = run.follow(chat);
            run.pump(2000);
            View row = withText(picker.getWindow().getDecorView(), "Carol");
            // The same climb as for the bubble, this time to the first ancestor with a click
            // listener, the picker row.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            AppRun.tap(row);
            run.pump(500);
            AppRun.tap(picker.findViewById(R.id.selected_contact_send));
            run.pump(1000);
            // The confirm dialog belongs to the screen started from the picker, so that screen is
            // followed before the dialog is read.
            run.follow(picker); // the chat with her asks to confirm the forward
            run.pump(2500);
            // The first Button in the confirm dialog's view tree is tapped as the confirming one.
            AppRun.tap(first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class));
            run.pump(2000);
            Stanza got = carol.next("message");
            assertEquals("see you at 8", got.child("richbody").child("font").text());
        } finally {
            carol.close();
        }
    }

    /**
     * Returns the first TextView in depth-first order whose text equals text exactly, or null when
     * none does.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = withText(((ViewGroup) view).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /**
     * type.isInstance also matches subclasses, so asking for ListView or Button accepts any
     * subclass of them.
     */
    static View first(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = first(((ViewGroup) view).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
}
