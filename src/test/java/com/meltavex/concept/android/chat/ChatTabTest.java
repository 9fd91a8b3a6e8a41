/*
 * Drives Alice's desktop while Bob, a ChatPeer on user 1002, writes stanzas to the stub chat
 * server, then checks what her conversation list and chats show. The card tests build a
 * MessageHistory the way the sending app does. inHisChat gives it Bob's session fields, writes its
 * XML node through Bob's connection and opens the chat through firstChat. firstChat is static so
 * the share tests can reuse it. inBobsGroup creates a discussion group through a create iq.
 * Placement checks compare a bubble's left edge with half the window width, because received
 * bubbles sit on the left.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.android.webview.BaseWebViewFragment;
import com.meltavex.concept.stubserver.chat.ChatServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The chat tab's conversation list shows the conversation a friend opened; a tap opens it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatTabTest {
    /**
     * Each test sets this itself: directly, or through inBobsGroup.
     */
    private AppRun run;
    /**
     * Stays null until a test connects Bob, so tearDown may receive null.
     */
    private ChatPeer bob;

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    @Test
    public void conversationListShowsTheFriendsMessageAndOpensIt() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // Two messages with a pump between them, so they arrive in a known order for the check
        // after the chat opens.
        bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi Alice</font></richbody></message>");
        run.pump(1000);
        bob.write("<message id=\"b2\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b2\"><font>still there?</font></richbody></message>");
        run.pump(2000);
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(2000);
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        // The list row shows the latest message, "still there?", next to the sender's name.
        assertTrue(texts.toString(), texts.contains("still there?") && texts.contains("Bob"));
        AppRun.png(desktop, "chat_tab");
        ListView list = (ListView) desktop.findViewById(R.id.chat_session_list);
        // Bob's conversation is the only one, so it is the first child row.
        AppRun.tap(list.getChildAt(0));
        run.pump(1000);
        Activity chat = run.follow(desktop);
        run.pump(1000);
        texts = AppRun.texts(chat.getWindow().getDecorView());
        // received while the chat was closed: oldest above
        assertTrue(texts.toString(), texts.indexOf("hi Alice") >= 0 && texts.indexOf("hi Alice") < texts.indexOf("still there?"));
    }

    /**
     * Bob shares another app's card: the stanza is the one his app sends, the sending
     * app's xml read by parseHistoryFromBundle, the uploaded thumbnail's URL in reslowurl (as
     * MultiImageUploadResponse sets it), written by getMessageNode. Alice's chat with him shows it.
     */
    @Test
    public void appCardFromAFriendShowsInHisChat() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // The type-3 card from ThirdAppShareTest, with its thumbnail made in colour 0xff3a8fd8.
        // Those bytes are put on the stub server as a file so the card can point at them.
        Bundle share = ThirdAppShareTest.card("Lake trail", "Ten miles round the lake", "Hiker", 0xff3a8fd8).getExtras();
        run.api.core.files.put("app-thumb.png", share.getByteArray("thumbData"));
        MessageHistory card = CommonShareDialogDataModel.parseHistoryFromBundle(share);
        // The card's XML has 0 as reslowurl; here it becomes the uploaded file's URL, as the
        // sending app's upload would set it.
        card.appMsg.resLowUrl.setValue(run.api.core.fileUrl(run.api, "app-thumb.png"));
        Activity chat = inHisChat(desktop, card);
        AppRun.png(chat, "chat_app_card");
        // The card's box is found by climbing from its title to the photo_text_content view around
        // it.
        View box = AppRun.enclosing(AppRun.byText(chat, "Lake trail"), R.id.photo_text_content);
        List<String> texts = AppRun.texts(box);
        assertTrue(texts.toString(), texts.contains("Ten miles round the lake")
                && texts.contains(chat.getString(R.string.chat_feed_app_url_format, "Hiker")));
        // The picture's centre pixel must be the thumbnail's colour, which shows the file at
        // reslowurl was fetched and drawn.
        assertEquals("ff3a8fd8", AppRun.centreColour(box.findViewById(R.id.photo_text_pic)));
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        // The left edge must be in the left half: on a 480-pixel-wide window, below 240.
        assertTrue("received: on the left", at[0] < chat.getWindow().getDecorView().getWidth() / 2);
    }

    /**
     * Bob shares another app's text-only card with a link (type 1), the stanza his app
     * sends: Alice's chat shows its title, description and source line on the left; a tap on its
     * bubble opens the web screen at the link.
     */
    @Test
    public void textCardFromAFriendShowsAndOpensItsLink() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // A page on the same stub server: the base URL with "/api" turned into
        // "/pages/plain.html".
        String page = run.api.baseUrl().replace("/api", "/pages/plain.html");
        // A type-1 card has no thumbnail, so nothing is uploaded before it is sent.
        Bundle share = new Intent().putExtra("xml", "<appmsg sdkver=\"1.0\"><type>1</type><title>Ferry times</title>"
                + "<description>Every half hour</description><url>" + page + "</url>"
                + "<appinfo><appname>Boats</appname></appinfo></appmsg>").getExtras();
        MessageHistory card = CommonShareDialogDataModel.parseHistoryFromBundle(share);
        Activity chat = inHisChat(desktop, card);
        AppRun.png(chat, "chat_text_card");
        View bubble = AppRun.enclosing(AppRun.byText(chat, "Ferry times"), R.id.text_bubble_content);
        List<String> texts = AppRun.texts(bubble);
        assertTrue(texts.toString(), texts.contains("Every half hour") && texts.contains(chat.getString(R.string.share_platform_from, "Boats")));
        int[] at = new int[2];
        bubble.getLocationOnScreen(at);
        assertTrue("received: on the left", at[0] < chat.getWindow().getDecorView().getWidth() / 2);
        AppRun.tap(bubble);
        run.pump(1000);
        Activity web = run.follow(chat);
        // The tap must land on the web fragment, and its WebView must have loaded exactly the
        // card's link.
        assertTrue(((BaseActivity) web).getCurrentFragment() instanceof BaseWebViewFragment);
        assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Bob sends the card as his app's own code makes it; Alice opens his chat from the Chats tab. */
    private Activity inHisChat(NewDesktopActivity desktop, MessageHistory card) throws Exception {
        // These fields make the node's session Alice's id (1001), with Bob as sender name and a
        // fixed local id; getMessageNode builds its XML from them.
        card.source = MessageSource.SINGLE;
        card.sessionId = "1001";
        card.fname = "Bob";
        card.localId = "b7";
        bob.write(card.getMessageNode().toXMLString());
        run.pump(2000);
        // The card is the latest message, so firstChat's top row is Bob's conversation.
        return firstChat(run, desktop);
    }

    /** The Chats tab's button, then its first conversation. */
    static Activity firstChat(AppRun run, NewDesktopActivity desktop) throws Exception {
        // Goes in through the tab bar's button, as a user would, rather than through selectTab.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_second));
        run.pump(2000);
        // Taps the top row; callers rely on the wanted conversation being first.
        AppRun.tap(((ListView) desktop.findViewById(R.id.chat_session_list)).getChildAt(0));
        run.pump(1000);
        Activity chat = run.follow(desktop);
        run.pump(2000);
        return chat;
    }

    /** Bob makes a discussion group with Alice and Carol; Alice's desktop once it has come in. */
    private NewDesktopActivity inBobsGroup() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // A set iq to the MUC domain in the create namespace, listing Alice and Carol as members;
        // Bob, who sends it, makes three.
        bob.write("<iq type=\"set\" id=\"c1\" to=\"" + ChatServer.MUC_DOMAIN + "\"><x xmlns=\"" + ChatServer.MUC_NS
                + "create\"><item jid=\"1001@talk.m.example\" name=\"Alice\"/><item jid=\"1003@talk.m.example\""
                + " name=\"Carol\"/></x></iq>");
        // Waits for the server's iq reply before pumping, so the room exists when Alice's client
        // is given time to receive it.
        bob.next("iq");
        run.pump(2500);
        return desktop;
    }

    @Test
    public void groupsLongPressMenuOpensItsInfo() throws Exception {
        NewDesktopActivity desktop = inBobsGroup();
        // inBobsGroup creates exactly one room, so the first value is that room.
        ChatServer.Room room = run.chat.rooms.values().iterator().next();
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(2000);
        View row = AppRun.byText(desktop, room.name); // the group's conversation, opened by the invitation
        // Climbs from the name's text to the first ancestor that takes long clicks: the
        // conversation row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        run.pump(500);
        // the menu's first entry: the group's info
        String info = desktop.getResources().getStringArray(R.array.long_click_chatsession_group_items)[0];
        View entry = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), info);
        // Taps the info entry through the dialog's list, at position 0 of that list.
        AppRun.tapRow((ListView) entry.getParent(), 0);
        run.pump(2000);
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        // The info screen lists the invited members by name.
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("Alice"));
    }

    @Test
    public void groupChatsEntryListsHerGroupsAndARowOpensItsChat() throws Exception {
        NewDesktopActivity desktop = inBobsGroup();
        ChatServer.Room room = run.chat.rooms.values().iterator().next();
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(2000);
        // the title's contact icon, then the picker's "Group chats" entry
        AppRun.tap(desktop.getWindow().getDecorView().findViewById(1));
        run.pump(2000);
        run.tap(desktop, desktop.getString(R.string.chat_contact_groups_entry));
        AppRun.png(desktop, "chat_all_groups");
        View name = AppRun.byText(desktop, room.name);
        // The group-size line: Bob and the two people he invited make 3.
        AppRun.byText(desktop, "3 members");
        // The name's parent is the row that opens the chat.
        AppRun.tap((View) name.getParent());
        run.pump(1000);
        Activity chat = run.follow(desktop);
        assertTrue(chat instanceof ChatContentActivity);
        run.pump(1000);
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains(room.name));
    }

    /**
     * Bob shares another app's picture-only card: the low- and high-res pictures are
     * uploaded files. Alice's chat shows its title, picture and source line on the left; a tap on
     * the bubble opens the high-res picture in the viewer.
     */
    @Test
    public void pictureCardFromAFriendShowsAndOpensInTheViewer() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // Two colours, so the test can tell which picture is drawn: the low-res one in the chat,
        // the high-res one in the viewer.
        run.api.core.files.put("gull-low.png", AppRun.picture(0xff2e8b57));
        run.api.core.files.put("gull-high.png", AppRun.picture(0xffd8703a));
        Bundle share = new Bundle();
        // Both URLs are 0 in the XML and are set to the uploaded files' URLs below.
        share.putString("xml", "<appmsg sdkver=\"1.0\"><type>2</type><title>Gull on a post</title><reslowurl>0</reslowurl>"
                + "<reshighurl>0</reshighurl><appinfo><appname>Birds</appname></appinfo></appmsg>");
        MessageHistory card = CommonShareDialogDataModel.parseHistoryFromBundle(share);
        card.appMsg.resLowUrl.setValue(run.api.core.fileUrl(run.api, "gull-low.png"));
        card.appMsg.resHighUrl.setValue(run.api.core.fileUrl(run.api, "gull-high.png"));
        Activity chat = inHisChat(desktop, card);
        AppRun.png(chat, "chat_picture_card");
        View box = AppRun.enclosing(AppRun.byText(chat, "Gull on a post"), R.id.bubble_content);
        assertTrue(AppRun.texts(box).toString(), AppRun.texts(box).contains(chat.getString(R.string.share_platform_from, "Birds")));
        // The bubble draws the low-res picture.
        assertEquals("ff2e8b57", AppRun.centreColour(box.findViewById(R.id.image)));
        int[] at = new int[2];
        box.getLocationOnScreen(at);
        assertTrue("received: on the left", at[0] < chat.getWindow().getDecorView().getWidth() / 2);
        AppRun.tap(box);
        Activity viewer = run.follow(chat);
        run.pump(2000);
        AppRun.png(viewer, "chat_picture_card_viewer");
        assertEquals(ChatImageViewActivity.class, viewer.getClass());
        // The viewer draws the high-res picture, not the thumbnail shown in the bubble.
        assertEquals("ffd8703a", AppRun.centreColour(viewer.findViewById(R.id.rpv_chat)));
    }
}
