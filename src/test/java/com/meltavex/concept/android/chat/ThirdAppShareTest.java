package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.thirdapp.share.ThirdAppShare;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Another app hands a share to this one by the SHARE action, which sends it into a chat. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdAppShareTest {
    private AppRun run;
    private ChatPeer bob;

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    /** What the sending app does: starts whatever answers the SHARE action with the share's extras. */
    static Activity share(AppRun run, Intent extras) throws ClassNotFoundException {
        Intent intent = new Intent("com.meltavex.concept.android.thirdapp.share.SHARE").putExtras(extras);
        ResolveInfo answer = run.app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing answers the share action", answer);
        intent.setClassName(answer.activityInfo.packageName, answer.activityInfo.name);
        return run.open(intent);
    }

    /** A share's extras: an app message of a picture and text, its one-colour thumbnail, its key. */
    static Intent card(String title, String description, String app, int colour) {
        return new Intent().putExtra("xml", "<appmsg sdkver=\"1.0\"><type>3</type><title>" + title + "</title>"
                + "<description>" + description + "</description><reslowurl>0</reslowurl>"
                + "<appinfo><appname>" + app + "</appname></appinfo></appmsg>")
                .putExtra("thumbData", AppRun.picture(colour)).putExtra("messageKey", "key-" + title);
    }

    /** Alice logged in, with a recent chat that Bob opened; her desktop. */
    private NewDesktopActivity aliceWithARecentChat() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        for (int i = 0; i < 20 && !run.chat.isOnline("1001"); i++) {
            run.pump(500);
        }
        bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi Alice</font></richbody></message>");
        run.pump(2000);
        return desktop;
    }

    /** Bob's row in the share's recent chats, then Send: the app message Bob gets after his own line. */
    private Stanza sentToBob(Activity recent) throws Exception {
        run.pump(1500);
        run.tap(recent, "Bob");
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.publish_button));
        for (int i = 0; i < 30 && run.chat.messagesOf("1002").size() < 2; i++) {
            run.pump(500);
        }
        bob.next("message"); // his own "hi Alice"
        return bob.next("message");
    }

    /** "Back to the app" after a share, then her chat with Bob from the Chats tab. */
    private Activity herChatWithBob(NewDesktopActivity desktop, Activity recent) throws Exception {
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recent.getString(R.string.dialog_return_app)));
        return ChatTabTest.firstChat(run, desktop);
    }

    /**
     * Alice, with a recent chat with Bob, gets a share (title, description, the app's name,
     * thumbnail bytes): the picker opens, Bob's row opens the preview, Send delivers the app
     * message and the typed line to Bob; the back-to-the-app / stay dialog follows.
     */
    @Test
    public void shareFromAnotherAppGoesToARecentChat() throws Exception {
        aliceWithARecentChat();
        Activity recent = run.follow(share(run, card("Lake at dawn", "A photo from the lake", "Sketch", 0xff3a8fd8)));
        run.pump(1500);
        AppRun.png(recent, "thirdapp_share_picker");
        run.tap(recent, "Bob");
        Dialog preview = ShadowDialog.getLatestDialog();
        AppRun.png(preview, "thirdapp_share_preview");
        List<String> shown = AppRun.texts(preview.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Lake at dawn", "A photo from the lake", "From Sketch")));
        assertEquals("ff3a8fd8", AppRun.centreColour(preview.findViewById(R.id.day_image)));
        ((EditText) preview.findViewById(R.id.publish_content)).setText("look at this");
        AppRun.tap(preview.findViewById(R.id.publish_button));
        // the thumbnail is uploaded first, then the app message and the line go out
        for (int i = 0; i < 30 && run.chat.messagesOf("1002").size() < 3; i++) {
            run.pump(500);
        }

        bob.next("message"); // his own "hi Alice", back with the key the server gave it
        Stanza card = bob.next("message");
        assertEquals("appmsg", card.child("richbody").attr("type"));
        assertTrue(card.toXml(), card.toXml().contains("Lake at dawn") && card.toXml().contains("Sketch"));
        // the thumbnail went up to the server and the message names where it lies
        assertTrue(card.toXml(), card.child("richbody").child("appmsg").child("reslowurl").text().startsWith("http://127.0.0.1"));
        assertEquals("look at this", bob.next("message").child("richbody").child("font").text());
        Dialog after = ShadowDialog.getLatestDialog();
        assertTrue(after.isShowing());
        AppRun.png(after, "thirdapp_share_return");
        AppRun.tap(AppRun.byText(after.getWindow().getDecorView(), recent.getString(R.string.dialog_return_app)));
        assertTrue(recent.isFinishing());
    }

    /**
     * A text-only share (app message type 1) that Alice sends Bob reaches him; back in the app,
     * her chat with him, opened from the Chats tab, shows the card's title, description and
     * source line on the right, where her sent messages stand.
     */
    @Test
    public void textOnlyShareSentShowsOnTheRightOfHerChat() throws Exception {
        NewDesktopActivity desktop = aliceWithARecentChat();
        Activity recent = run.follow(share(run, new Intent().putExtra("messageKey", "key-tides").putExtra("xml",
                "<appmsg sdkver=\"1.0\"><type>1</type><title>Tide table</title><description>High water at 6:40</description>"
                + "<url>http://tides.example/today</url><appinfo><appname>Tides</appname></appinfo></appmsg>")));
        Stanza sent = sentToBob(recent);
        assertEquals(sent.toXml(), "1", sent.child("richbody").child("appmsg").child("type").text());
        assertTrue(sent.toXml(), sent.toXml().contains("Tide table") && sent.toXml().contains("Tides"));
        Activity chat = herChatWithBob(desktop, recent);
        AppRun.png(chat, "thirdapp_sent_text_card");
        View card = AppRun.enclosing(AppRun.byText(chat, "Tide table"), R.id.text_bubble_content);
        List<String> texts = AppRun.texts(card);
        assertTrue(texts.toString(), texts.contains("High water at 6:40") && texts.contains("From Tides"));
        // sent: right of centre, with her head on its right
        View row = AppRun.enclosing(card, R.id.chat_item_view_right);
        int[] at = new int[2], head = new int[2];
        card.getLocationOnScreen(at);
        row.findViewById(R.id.chat_head_img).getLocationOnScreen(head);
        assertTrue(at[0] + " of " + row.getWidth(), at[0] + card.getWidth() / 2 > row.getWidth() / 2);
        assertTrue(head[0] + " vs " + at[0], head[0] >= at[0] + card.getWidth());
    }

    @Test
    public void loggedOutTheShareOpensTheWelcomeScreenAndLeavingItCancels() throws Exception {
        run = new AppRun();
        run.loginScreen();
        final List<String> cancelled = new ArrayList<String>();
        run.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancelled.add(intent.getStringExtra("messageKey"));
            }
        }, new IntentFilter(ThirdAppShare.ACTION_SHARE_CANCEL));

        Activity welcome = run.follow(share(run, card("Lake", "A lake", "Sketch", 0xff3a8fd8)));
        AppRun.png(welcome, "share-welcome");
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(cancelled.isEmpty());

        // The user presses back; the system then destroys the finished screen.
        welcome.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(welcome.isFinishing());
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == welcome) {
                c.pause().stop().destroy();
            }
        }
        run.pump(300);
        assertEquals("[key-Lake]", cancelled.toString());
    }

    @Test
    public void loggedInAShareWithoutXmlListsTheRecentChatAndOpensNoDialog() throws Exception {
        aliceWithARecentChat();
        int shares = ThirdAppShare.activeCount;
        Activity picker = run.follow(share(run, new Intent().putExtra("messageKey", "key-8")));
        run.pump(1000);
        assertTrue(((BaseActivity) picker).getCurrentFragment() instanceof RecentSessionContentFragment);
        assertEquals(shares + 1, ThirdAppShare.activeCount);

        int dialogs = ShadowDialog.getShownDialogs().size();
        View row = AppRun.byText(picker, "Bob");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        // the chat's row itself takes the tap (RecentSessionAdapter$2)
        assertEquals(picker.findViewById(R.id.session_list), row.getParent());
        AppRun.tap(row);
        run.pump(500);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Alice shares another app's picture (type 2: the thumbnail's bytes, the large picture's path)
     * to Bob: Send uploads both and Bob gets both addresses; her chat with him then shows the card
     * (title, thumbnail) on the right, and a tap on it opens the picture viewer.
     */
    @Test
    public void sharedPictureShowsInHerChatAndOpensTheViewer() throws Exception {
        NewDesktopActivity desktop = aliceWithARecentChat();
        File large = new File(run.app.getCacheDir(), "crane.png");
        Bitmap crane = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        crane.eraseColor(0xff2e9e5b);
        FileOutputStream out = new FileOutputStream(large);
        crane.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Activity recent = run.follow(share(run, new Intent().putExtra("xml", "<appmsg sdkver=\"1.0\"><type>2</type>"
                + "<title>Harbour crane</title><reslowurl>0</reslowurl><reshighurl>1" + large.getPath() + "</reshighurl>"
                + "<appinfo><appname>Docks</appname></appinfo></appmsg>")
                .putExtra("thumbData", AppRun.picture(0xffd8843a)).putExtra("messageKey", "key-crane")));
        // both pictures are uploaded, then the app message goes out
        Stanza appmsg = sentToBob(recent).child("richbody").child("appmsg");
        assertTrue(appmsg.toXml(), appmsg.child("reslowurl").text().startsWith("http://127.0.0.1")
                && appmsg.child("reshighurl").text().startsWith("http://127.0.0.1"));
        Activity chat = herChatWithBob(desktop, recent);
        AppRun.png(chat, "thirdapp_share_picture_chat");
        View card = AppRun.enclosing(AppRun.byText(chat, "Harbour crane"), R.id.bubble_content);
        assertEquals("ffd8843a", AppRun.centreColour(card.findViewById(R.id.image)));
        int[] at = new int[2];
        card.getLocationOnScreen(at);
        int rightGap = chat.getWindow().getDecorView().getWidth() - at[0] - card.getWidth();
        assertTrue("sent: on the right, " + at[0] + " | " + rightGap, rightGap < at[0]);
        AppRun.tap(card);
        Activity viewer = run.follow(chat);
        run.pump(2000);
        AppRun.png(viewer, "thirdapp_share_picture_viewer");
        assertEquals(ChatImageViewActivity.class, viewer.getClass());
        assertEquals(appmsg.child("reshighurl").text(), viewer.getIntent().getStringExtra("large_url"));
    }
}
