/*
 * Runs the chat contact picker end to end against the local chat server that AppRun holds. One
 * test builds a group chat from the chat tab and then edits its members through the group settings
 * grid. The other shares a card from another app to two picked friends and reads what they receive
 * through ChatPeer sockets. Both check results on run.chat.rooms, the server's room table, and not
 * only on screen. tearDown resets the TalkManager singleton before stopping the run, so its
 * connection does not reach into the next test.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.network.talk.TalkManager;
import com.meltavex.concept.android.ui.newui.NewDesktopTabHost;
import com.meltavex.concept.stubserver.chat.ChatServer;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

/** The chat tab's contact picker: a group chat with the friends picked. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatContactPickerTest {
    private AppRun run;

    @After
    public void tearDown() {
        TalkManager.INSTANCE.reset();
        run.stop();
    }

    @Test
    public void pickingTwoFriendsCreatesAGroupChat() throws Exception {
        run = new AppRun();
        NewDesktopActivity desktop = (NewDesktopActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        // Switches to the chat tab, whose title holds the contact icon tapped next.
        desktop.selectTab(NewDesktopTabHost.TabType.TYPE_SECOND, null);
        run.pump(2000);
        AppRun.tap(desktop.getWindow().getDecorView().findViewById(1)); // the title's contact icon
        run.pump(3000);
        ListView friends = (ListView) desktop.findViewById(R.id.common_friend_list_view);
        pick(friends, "Bob");
        pick(friends, "Carol");
        AppRun.tap(desktop.findViewById(R.id.selected_contact_send));
        run.pump(3000);
        // Exactly one room on the server shows that both picks went into a single group.
        assertEquals(1, run.chat.rooms.size());
        ChatServer.Room room = run.chat.rooms.values().iterator().next();
        // Alice, signed in as 1001, owns the room; the member set is her plus Bob (1002) and Carol
        // (1003).
        assertEquals("1001", room.owner);
        assertEquals(new HashSet<String>(Arrays.asList("1001", "1002", "1003")), room.members);
        Activity chat = run.follow(desktop);
        assertTrue(chat instanceof ChatContentActivity);
        run.pump(1000);

        // its settings: delete mode, remove Carol; then the add cell, pick her again
        AppRun.tap((View) chat.findViewById(R.id.chat_title_rightBtn).getParent());
        run.pump(1500);
        Activity settings = run.follow(chat);
        run.pump(1500);
        GridView members = (GridView) settings.findViewById(R.id.groupcaht_members_gridview);
        // Tapping the cell labelled with the delete-item string puts the grid into delete mode;
        // Carol's cell is then tapped on its delete image to remove her.
        cell(members, settings.getString(R.string.groupchat_setting_delitem_text), R.id.group_selected_item_image_view);
        cell(members, "Carol", R.id.group_delete_item_image_view);
        run.pump(1500);
        // The server's member set is checked directly: Carol's 1003 is gone and the other two
        // remain.
        assertEquals(new HashSet<String>(Arrays.asList("1001", "1002")), room.members);
        // getCount() - 1 is the adapter's last position, the cell after all member cells.
        AppRun.tapRow(members, members.getCount() - 1); // a cell past the members leaves delete mode
        run.pump(500);
        cell(members, settings.getString(R.string.groupchat_setting_additem_text), R.id.group_selected_item_image_view);
        run.pump(1500);
        Activity picker = run.follow(settings);
        // If follow finds no newly started activity, the picker is searched for in the settings
        // screen itself, so either way of opening it passes.
        picker = picker == null ? settings : picker;
        run.pump(2000);
        pick((ListView) picker.findViewById(R.id.common_friend_list_view), "Carol");
        AppRun.tap(picker.findViewById(R.id.selected_contact_send));
        run.pump(2000);
        // Only Carol's return is checked here, not the whole member set.
        assertTrue(room.members.contains("1003"));
    }

    /**
     * Another app shares (title, description, app name, thumbnail bytes) to Alice, who has a recent
     * chat: in the picker she taps Select friends, picks Bob and Carol, Send, then Send in the
     * share dialog with a line typed: a room is made with both and both receive the card and the line.
     */
    @Test
    public void shareFromAnotherAppToTwoFriendsMakesARoomForThem() throws Exception {
        run = new AppRun();
        // Gives Bob and Carol head pictures by uid, each with its own colour, before any screen is
        // captured.
        run.headPicture(1002L, 0xff3a8fd8);
        run.headPicture(1003L, 0xff3ac060);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Bob and Carol sign in as their own stream clients, so the test can read what the server
        // delivers to each of them.
        ChatPeer bob = new ChatPeer(run.chat, 1002);
        ChatPeer carol = new ChatPeer(run.chat, 1003);
        try {
            // Bob's message gives Alice a recent chat, which the share's recent-chats screen then
            // lists.
            bob.write("<message id=\"b1\" from=\"1002@talk.m.example\" to=\"1001@talk.m.example\" type=\"chat\""
                    + " fname=\"Bob\"><richbody type=\"dialog\" localid=\"b1\"><font>hi</font></richbody></message>");
            run.pump(2500);
            // share starts the share with the card's title, description, app name and thumbnail
            // colour; follow returns the screen it opens.
            Activity recent = run.follow(ThirdAppShareTest.share(run, ThirdAppShareTest.card("Sunset", "Over the bay", "Photos", 0xffe07020)));
            run.pump(1500);
            AppRun.png(recent, "thirdapp_share_recent_chats");
            run.tap(recent, recent.getString(R.string.lbs_create_group_select_friends));
            Activity picker = run.follow(recent);
            run.pump(3000);
            ListView friends = (ListView) picker.findViewById(R.id.common_friend_list_view);
            pick(friends, "Bob");
            pick(friends, "Carol");
            for (int frame = 0; frame < 20; frame++) { // the check marks animate in as frames are drawn
                run.pump(50);
                AppRun.png(picker, "thirdapp_share_two_friends");
            }
            AppRun.tap(picker.findViewById(R.id.selected_contact_send));
            run.pump(1500);
            // getLatestDialog returns the newest dialog Robolectric has seen, so the share dialog
            // must be the last one the Send tap opened.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CommonShareDialog);
            ((EditText) dialog.findViewById(R.id.publish_content)).setText("look at this");
            AppRun.png(dialog, "thirdapp_share_dialog_two_friends");
            AppRun.tap(dialog.findViewById(R.id.publish_button));
            run.pump(4000);
            // After sending, the newest dialog is the third-app share dialog, so the share dialog
            // has given way to it.
            assertTrue(ShadowDialog.getLatestDialog() instanceof ThirdAppShareDialog); // back to the app, or stay
            assertEquals(1, run.chat.rooms.size());
            ChatServer.Room room = run.chat.rooms.values().iterator().next();
            assertEquals(new HashSet<String>(Arrays.asList("1001", "1002", "1003")), room.members);
            for (ChatPeer friend : new ChatPeer[] { bob, carol }) {
                Stanza card = friend.next("message");
                // Other messages may reach a friend before the card; the loop skips messages until
                // one whose richbody carries an appmsg.
                while (card.child("richbody") == null || card.child("richbody").child("appmsg") == null) {
                    card = friend.next("message");
                }
                // The type muc and a sender address starting with the room id show that the card
                // came through the room and not as a direct chat.
                assertEquals("muc", card.attr("type"));
                assertTrue(card.attr("from").startsWith(room.id + "@"));
                assertEquals("Sunset", card.child("richbody").child("appmsg").child("title").text());
                assertTrue(card.child("richbody").child("appmsg").child("reslowurl").text().startsWith("http://127.0.0.1:"));
                // The typed line must be the very next message after the card.
                assertEquals("look at this", friend.next("message").child("richbody").child("font").text());
            }
        } finally {
            // The sockets close in finally, so a failed assertion still releases both peers before
            // tearDown stops the run.
            bob.close();
            carol.close();
        }
    }

    /** Taps the view of that id in the member cell named so. */
    private void cell(GridView grid, String name, int id) {
        // Only laid-out children are searched, so a member scrolled out of the grid is not found;
        // the AssertionError carries the grid's view tree.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View c = grid.getChildAt(i);
            TextView label = (TextView) c.findViewById(R.id.group_selected_item_name);
            if (label != null && name.equals(label.getText().toString())) {
                AppRun.tap(c.findViewById(id));
                run.pump(500);
                return;
            }
        }
        throw new AssertionError(name + " not among the members:\n" + AppRun.tree(grid));
    }

    private void pick(ListView list, String name) {
        // Taps the first laid-out row whose texts contain name, then pumps 500; rows outside the
        // visible list are never examined.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppRun.texts(row).contains(name)) {
                AppRun.tap(row);
                run.pump(500);
                return;
            }
        }
        throw new AssertionError(name + " not in the picker");
    }
}
