/*
 * Tests a discussion group from Alice's side while Bob acts as a raw client on the chat server.
 * setUp signs Alice in and has Bob send a create request naming Alice and Carol. It waits for the
 * server's answer, takes the one room from the server's table and opens its chat in the app, so
 * every test begins in that open group chat. Tests then send and receive there or work through the
 * group settings reached by openSettings. They check the server's own Room object, whose fields
 * show later changes, or the screen. tearDown closes Bob and resets the app's chat connection
 * through ChatPeer.stop.
 */
package com.meltavex.concept.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.stubserver.chat.ChatServer;
import com.meltavex.concept.stubserver.chat.Stanza;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** Bob (a plain client) creates a discussion group with Alice and Carol; Alice uses it in the app. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatGroupTest {
    private AppRun run;
    private ChatPeer bob;
    private Activity chat;
    /**
     * The server's record of the group made in setUp; tests read its members, name, owner and
     * common sets after acting in the app.
     */
    private ChatServer.Room room;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        bob = new ChatPeer(run.chat, 1002);
        // The create request goes to the MUC domain with one item per invited member; Bob, the
        // sender, is not listed, yet the share test expects him in the group's name.
        bob.write("<iq type=\"set\" id=\"c1\" to=\"" + ChatServer.MUC_DOMAIN + "\"><x xmlns=\"" + ChatServer.MUC_NS
                + "create\"><item jid=\"1001@talk.m.example\" name=\"Alice\"/><item jid=\"1003@talk.m.example\""
                + " name=\"Carol\"/></x></iq>");
        // Blocks, up to the peer socket's 15-second timeout, until the server answers, so the room
        // exists before it is read.
        bob.next("iq");
        // Takes the only room in the table, which holds because setUp creates just this one.
        room = run.chat.rooms.values().iterator().next();
        run.pump(2000);
        // The room id is numeric text, parsed into the app's chat id; GROUP opens it as a group
        // chat.
        ChatContentFragment.startChat(desktop, Long.parseLong(room.id), room.name, MessageSource.GROUP,
                ChatAction.NORMAL_MESSAGE);
        chat = run.follow(desktop);
        run.pump(1500);
    }

    @After
    public void tearDown() throws Exception {
        ChatPeer.stop(bob, run);
    }

    @Test
    public void textInTheGroupReachesItsMembers() throws Exception {
        ((EditText) chat.findViewById(R.id.message_edit)).setText("hello group");
        AppRun.tap(chat.findViewById(R.id.send_button));
        run.pump(1500);
        Stanza got = bob.next("message");
        // The type muc shows the text went through the room rather than to Bob directly.
        assertEquals("muc", got.attr("type"));
        assertEquals("hello group", got.child("richbody").child("font").text());
    }

    @Test
    public void membersTextShowsInTheOpenGroupChat() throws Exception {
        // Bob addresses the room's own address and gives no sender name; the app must still show
        // the text in the open chat.
        bob.write("<message id=\"g1\" to=\"" + room.id + "@" + ChatServer.MUC_DOMAIN + "\" type=\"muc\">"
                + "<richbody type=\"dialog\" localid=\"g1\"><font>hello all</font></richbody></message>");
        run.pump(2500);
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("hello all"));
    }

    private Activity openSettings() throws Exception {
        // The tap goes to the parent of the title's right button, and the settings screen is the
        // activity started from the chat.
        AppRun.tap(((View) chat.findViewById(R.id.chat_title_rightBtn).getParent()));
        run.pump(1500);
        Activity settings = run.follow(chat);
        run.pump(1000);
        AppRun.png(settings, "chat_group_settings");
        return settings;
    }

    @Test
    public void renamingInTheGroupSettingsRenamesTheRoom() throws Exception {
        Activity settings = openSettings();
        AppRun.tap(settings.findViewById(R.id.groupchat_name_layout));
        run.pump(1000);
        Activity editor = run.follow(settings);
        run.pump(1000);
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Weekend");
        // Save is found by its localized string, not by an id.
        AppRun.tap(withText(editor.getWindow().getDecorView(), editor.getString(R.string.save)));
        run.pump(2000);
        // room.name is the server's own field, so the rename must have reached the server.
        assertEquals("Weekend", room.name);
    }

    @Test
    public void quittingInTheGroupSettingsLeavesTheRoom() throws Exception {
        Activity settings = openSettings();
        AppRun.tap(settings.findViewById(R.id.exit_group_btn));
        run.pump(500);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The confirm dialog's first Button is tapped as the confirming one.
        AppRun.tap(firstButton(confirm.getWindow().getDecorView()));
        run.pump(2000);
        assertFalse(room.members.contains("1001"));
    }

    @Test
    public void ownerRemovesAMemberInTheSettingsGrid() throws Exception {
        // Alice is made owner on the server before settings open, since this test removes a member
        // as owner.
        room.owner = "1001";
        // Bob has told the chat server no name; it knows his name and picture from the API server's users
        run.headPicture(1002L, 0xff3a8fd8);
        Activity settings = openSettings();
        run.pump(1500);
        AppRun.png(settings, "chat_group_settings_members");
        assertTrue(AppRun.texts(settings.getWindow().getDecorView()).contains("Group chat (3)"));
        // Bob's uid must not appear, so the grid shows the name known from the API server instead
        // of the uid.
        assertFalse(AppRun.texts(settings.getWindow().getDecorView()).contains("1002"));
        View bobsPicture = ((View) AppRun.byText(settings, "Bob").getParent()).findViewById(R.id.group_selected_item_image_view);
        // The centre pixel of Bob's picture must be the colour given to headPicture, compared as
        // hex strings.
        assertEquals(Integer.toHexString(0xff3a8fd8), AppRun.centreColour(bobsPicture));
        // The Remove cell switches the grid to delete mode; Carol's delete image is then tapped to
        // remove her.
        AppRun.tap(((View) AppRun.byText(settings, "Remove").getParent()).findViewById(R.id.group_selected_item_image_view));
        run.pump(500);
        AppRun.tap(((View) AppRun.byText(settings, "Carol").getParent()).findViewById(R.id.group_delete_item_image_view));
        run.pump(2500);
        AppRun.png(settings, "chat_group_settings_kicked");
        assertFalse(room.members.contains("1003"));
        assertFalse(AppRun.texts(settings.getWindow().getDecorView()).contains("Carol"));
        assertTrue(AppRun.texts(settings.getWindow().getDecorView()).contains("Group chat (2)"));
    }

    /** Alice leaves the settings for another app, comes back and leaves again; they still close when asked to. */
    @Test
    public void groupSettingsLeftTwiceStillListenForTheirClose() throws Exception {
        Activity settings = openSettings();
        // The last controller in run.started is taken to be the settings screen's, so the two
        // pause, stop, restart and resume rounds land on it.
        ActivityController<? extends Activity> screen = run.started.get(run.started.size() - 1);
        screen.pause().stop();
        screen.restart().resume();
        run.pump(500);
        screen.pause().stop();
        screen.restart().resume();
        run.pump(500);
        // Finishing after this broadcast shows that the settings screen's receiver is still
        // registered after both rounds.
        settings.sendBroadcast(new Intent("setting_finish_self_action"));
        run.pump(500);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void settingsSaveTheGroupMuteItAndClearItsHistory() throws Exception {
        ((EditText) chat.findViewById(R.id.message_edit)).setText("hello group");
        AppRun.tap(chat.findViewById(R.id.send_button));
        run.pump(1500);
        Activity settings = openSettings();
        AppRun.tap(settings.findViewById(R.id.groupchat_saveToList_layout));
        run.pump(500);
        AppRun.tap(firstButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        run.pump(1500);
        // 1001 in room.common means the server recorded Alice saving the group to her list.
        assertTrue(room.common.contains("1001"));

        View push = settings.findViewById(R.id.groupchat_push_item_checkbox);
        // The checkbox is driven by a raw down and up touch pair at (1,1), ten milliseconds apart,
        // rather than by a tap.
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        push.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        run.pump(1000);
        // Room.getRoom reads the app's record of the room; one toggle must have turned its
        // notifications off.
        assertFalse(Room.getRoom(room.id, room.name).isSendNotification);

        AppRun.tap(settings.findViewById(R.id.groupchat_clearHistory_layout));
        run.pump(500);
        AppRun.tap(firstButton(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        run.pump(1500);
        // The sent text is gone from the open chat once its history is cleared.
        assertFalse(AppRun.texts(chat.getWindow().getDecorView()).contains("hello group"));
    }

    /**
     * Another app shares into the group: the recent chats' Select friends, the picker's group chats
     * entry, the group, the share dialog's Send; Bob, a member, receives the app message and the line.
     */
    @Test
    public void aShareFromAnotherAppGoesToTheGroupPickedInTheGroupList() throws Exception {
        shareToGroup(R.string.chat_contact_groups_entry, "Bob, Alice, Carol", "chat_group_share");
        Stanza card = bob.next("message");
        // The card reaches Bob from the room's address with Alice's uid 1001 after the slash.
        assertEquals(room.id + "@" + ChatServer.MUC_DOMAIN + "/1001", card.attr("from"));
        assertEquals("Trail map", card.child("richbody").child("appmsg").child("title").text());
        assertEquals("see you there", bob.next("message").child("richbody").child("font").text());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ThirdAppShareDialog);
        AppRun.png(chat, "chat_group_share_sent");
        assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("Trail map")); // the group's open chat shows the card
    }

    /** The same share into a location group, whose members the API server keeps: Bob gets it from its room. */
    @Test
    public void aShareFromAnotherAppGoesToTheLocationGroupPickedInItsList() throws Exception {
        // Seeds location group 900 with 1001; Bob's 1002 is then added to the API server's member
        // list, so he receives what goes to the group.
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        shareToGroup(R.string.chat_contact_lbs_groups_entry, "Lake Runners", "chat_lbsgroup_share");
        Stanza card = bob.next("message");
        // The location group's id 900 is also its room id on the chat server.
        assertEquals("900@" + ChatServer.MUC_DOMAIN + "/1001", card.attr("from"));
        assertEquals("Trail map", card.child("richbody").child("appmsg").child("title").text());
        assertEquals("see you there", bob.next("message").child("richbody").child("font").text());
    }

    /** The sending app shares a card; Alice picks Select friends, the groups entry, the group, types a line and sends. */
    private void shareToGroup(int entryName, String group, String screens) throws Exception {
        Activity picker = run.follow(ThirdAppShareTest.share(run, ThirdAppShareTest.card("Trail map", "Ten kilometres by the lake", "Runs", 0xff2e9e4f)));
        run.pump(1500);
        // The tap on empty_view is what brings up the contacts screen that shown returns.
        AppRun.tap(picker.findViewById(R.id.empty_view));
        Activity contacts = GroupListsTest.shown(run, picker);
        View entry = AppRun.byText(contacts, contacts.getString(entryName));
        // Climbs from the entry's text to the view directly inside the ListView, so the tap lands
        // on the whole row.
        while (!(entry.getParent() instanceof ListView)) {
            entry = (View) entry.getParent();
        }
        AppRun.tap(entry);
        Activity groups = GroupListsTest.shown(run, contacts);
        AppRun.png(groups, screens + "_list");
        run.tap(groups, group);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CommonShareDialog);
        ((EditText) dialog.findViewById(R.id.publish_content)).setText("see you there");
        AppRun.png(dialog, screens + "_dialog");
        AppRun.tap(dialog.findViewById(R.id.publish_button));
        run.pump(3000);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = withText(((ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first Button under view, or null when there is none.
     */
    private static Button firstButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = firstButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
