/*
 * Drives screens built on the friend list against the server state in run.api. It covers the Me
 * tab's friend list through the name card to the profile, the shielded list across a pause, the
 * block list's remove and add, the block picker's confirm with nothing chosen, the @-picker's
 * result broadcast, and saving mentions from a text into the recent-mentions table. screen logs
 * in, starts the given fragment with its arguments in a TerminalIAcitvity and returns that
 * activity once it has loaded.
 */
package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.at.AtFriendsFragment;
import com.meltavex.concept.android.friends.blacklist.BlackListFriendFragment;
import com.meltavex.concept.android.profile.UserFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/** Screens built on the user's friend list: the contacts list, the block list and the @-picker. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendListsTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity screen(String account, Class<?> fragment, Bundle args) throws Exception {
        Activity desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        // Starts the fragment from the desktop; follow then returns the activity that start
        // opened, and the pump lets it load.
        TerminalIAcitvity.startFragmentWithParams(desktop, fragment, args, null);
        Activity screen = run.follow(desktop);
        run.pump(3000);
        return screen;
    }



    @Test
    public void friendListFromTheProfileShowsTheFriendsAndATapOpensTheNameCardWithStatusAndPhotosAndItsProfileButtonTheProfile() throws Exception {
        // Bob has posted a status, has an album with photos and a profile cover: his card shows them.
        run.api.feed.addStatus(1002L, "Off to the lake");
        // Album 900 belongs to user 1002, and the two photos added to it below are the grid's two
        // children checked later.
        run.api.media.addAlbum(900L, 1002L, "Trip", "");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 solid-colour PNG is enough for an image the app can download and draw. Its
        // bytes are served under a file name whose URL fileUrl builds.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff3a8fd8);
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        run.api.core.files.put("lake.png", png.toByteArray());
        run.api.media.addPhoto(900L, run.api.core.fileUrl(run.api, "lake.png"), "Beach");
        run.api.media.addPhoto(900L, run.api.core.fileUrl(run.api, "lake.png"), "Hills");
        // ... and a profile cover, which heads his card
        png.reset();
        // The same buffer was reset first, so the cover's bytes do not follow the photo's. A
        // second colour lets the pixel check tell the cover from the photos.
        shot.eraseColor(0xffd8573a);
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        run.api.core.files.put("cover.png", png.toByteArray());
        java.util.Map<String, Object> cover = new java.util.HashMap<String, Object>();
        cover.put("img_large", run.api.core.fileUrl(run.api, "cover.png"));
        // The cover map's img_large key carries the URL the card loads for user 1002.
        run.api.people.covers.put(1002L, cover);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.tap(desktop, "Me");
        AppRun.tap(desktop.findViewById(R.id.friend));
        run.pump(3000);
        AppRun.png(desktop, "friend_list");
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        // The count label reads (2), matching the two friends listed.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("(2)", "Bob", "Carol")));
        assertEquals("My friends", ((android.widget.TextView) desktop.findViewById(R.id.title_text)).getText().toString());
        // The row that shows Bob takes the tap (the adapter gives each row its click listener).
        run.tap(desktop, "Bob");
        Activity card = run.follow(desktop);
        run.pump(3000);
        AppRun.png(card, "name_card");
        // The name card is an activity of its own, so follow from the desktop returns it.
        assertEquals(com.meltavex.concept.android.profile.NameCardDialog.class, card.getClass());
        // The card's header shows the friend's name and its panel the button to the full profile, both sized.
        TextView name = (TextView) card.findViewById(R.id.dialog_tv_name);
        assertTrue(name.isShown() && name.getWidth() > 0 && name.getHeight() > 0);
        assertEquals("Bob", name.getText().toString());
        View coverView = card.findViewById(R.id.dialog_image_cover);
        // Draws the cover view into a bitmap of the same size and samples the centre pixel.
        // Comparing hex strings makes a failure print readable ARGB values, and the expected
        // colour is the cover's, not the photos'.
        Bitmap shown = Bitmap.createBitmap(coverView.getWidth(), coverView.getHeight(), Bitmap.Config.ARGB_8888);
        coverView.draw(new android.graphics.Canvas(shown));
        assertEquals(Integer.toHexString(0xffd8573a), Integer.toHexString(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        // The card's body opened under the header: Bob's status as the signature and his photos in the grid.
        View body = card.findViewById(R.id.dialog_id_content_container);
        assertTrue(body.getWidth() + "x" + body.getHeight(), body.isShown() && body.getHeight() > 0);
        TextView signature = (TextView) card.findViewById(R.id.profile_card_user_signature_content);
        assertTrue(signature.isShown() && signature.getHeight() > 0);
        assertEquals("Off to the lake", signature.getText().toString());
        GridView photos = (GridView) card.findViewById(R.id.profile_card_user_photos_g);
        assertTrue(photos.isShown() && photos.getHeight() > 0);
        // Two children, one for each photo added to album 900.
        assertEquals(2, photos.getChildCount());
        // ... between the header and the buttons, not under them.
        int[] grid = new int[2];
        int[] sig = new int[2];
        int[] frame = new int[2];
        int[] panel = new int[2];
        // In window coordinates, the grid's top must sit at or below the frame's bottom, and the
        // signature's bottom at or above the panel's top.
        photos.getLocationInWindow(grid);
        signature.getLocationInWindow(sig);
        card.findViewById(R.id.dialog_id_card_frame).getLocationInWindow(frame);
        card.findViewById(R.id.dialog_name_card_panel).getLocationInWindow(panel);
        assertTrue(grid[1] >= frame[1] + card.findViewById(R.id.dialog_id_card_frame).getHeight());
        assertTrue(sig[1] + signature.getHeight() <= panel[1]);
        // The card's right action button opens the full profile in another activity.
        AppRun.tap(card.findViewById(R.id.dialog_ib_action_right));
        Activity profile = run.follow(card);
        run.pump(3000);
        AppRun.png(profile, "name_card_profile");
        assertEquals(UserFragment.class, ((BaseActivity) profile).getCurrentFragment().getClass());
        assertTrue(AppRun.texts(profile.getWindow().getDecorView()).contains("Bob"));
    }

    @Test
    public void shieldedFriendsStillShowAfterLeavingTheAppAndComingBack() throws Exception {
        // Seeds user 1001's shielded set with 1003 before the screen loads it.
        run.api.people.banned.put(1001L, Collections.synchronizedSet(new LinkedHashSet<Long>(Collections.singleton(1003L))));
        Activity shielded = screen("alice@example.com", ShiledFriendFragement.class, null);
        assertTrue(AppRun.texts(shielded.getWindow().getDecorView()).contains("Carol"));
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == shielded) {
                // Pauses and resumes only the shielded screen's controller, as leaving the app and
                // returning does.
                c.pause().resume();
            }
        }
        run.pump(3000);
        List<String> texts = AppRun.texts(shielded.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Carol"));
    }

    @Test
    public void blockListRemovesAndAddsPeopleOnTheServer() throws Exception {
        run.api.people.blocked.put(1001L, Collections.synchronizedSet(new LinkedHashSet<Long>(Collections.singleton(1003L))));
        Activity blocks = screen("alice@example.com", BlackListFriendFragment.class, null);
        assertTrue(AppRun.texts(blocks.getWindow().getDecorView()).contains("Carol"));
        // Removes the listed user from the block list, after which the server set no longer holds
        // 1003.
        AppRun.tap(blocks.findViewById(R.id.blacklist_friend_delete_onlick_true));
        run.pump(2000);
        assertFalse(run.api.people.blocked.get(1001L).contains(1003L));

        // Adding opens a picker activity, and choosing a friend then confirming sends that friend
        // to the server.
        AppRun.tap(blocks.findViewById(R.id.blacklist_add_to_blacklist));
        Activity picker = run.follow(blocks);
        run.pump(3000);
        run.tap(picker, "Bob");
        AppRun.tap(picker.findViewById(R.id.friend_selected_confirm));
        run.pump(2000);
        assertTrue(run.api.people.blocked.get(1001L).contains(1002L));
        // Blocking user 1002 also removes them from user 1001's friends on the server.
        assertFalse(run.api.friends.get(1001L).contains(1002L));
    }

    @Test
    public void blockPickerConfirmDoesNothingBeforeAFriendIsChosen() throws Exception {
        Activity blocks = screen("alice@example.com", BlackListFriendFragment.class, null);
        AppRun.tap(blocks.findViewById(R.id.blacklist_add_to_blacklist));
        Activity picker = run.follow(blocks);
        run.pump(3000);
        AppRun.touch(picker.findViewById(R.id.friend_selected_confirm));
        run.pump(2000);
        // Every recorded call is checked, so no add-to-block-list request may have gone out at
        // all.
        for (java.util.Map<String, String> call : run.api.calls()) {
            assertFalse(call.toString(), "mobile.addToBlocklist".equals(call.get("method")));
        }
        // The picker stays open rather than finishing with nothing chosen.
        assertFalse(picker.isFinishing());
    }

    @Test
    public void atPickerReturnsTheChosenFriendToThePublisher() throws Exception {
        final List<String> back = new ArrayList<String>();
        // Registered on the application before the picker opens, so the result broadcast cannot
        // arrive before a receiver exists; each delivery records its friends extra.
        run.app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                back.add(intent.getStringExtra("friends"));
            }
        }, new IntentFilter("com.meltavex.concept.android.at_freq_friends_back"));
        // The extras the publisher's @ button sends (AtFreqFriendsComponent).
        Bundle extras = new Bundle();
        extras.putLong("userId", 1001L);
        extras.putInt("privacy", 0);
        extras.putInt("currentAtCount", 0);
        extras.putInt("type", 8);
        extras.putInt("from_which_activity", 0);
        extras.putLongArray("idList", new long[14]);
        extras.putStringArrayList("nameList", new ArrayList<String>());
        // The extras are handed to the fragment as its arguments.
        Activity picker = screen("alice@example.com", AtFriendsFragment.class, extras);
        // Switches the picker to its friends list before the name can be tapped.
        AppRun.tap(picker.findViewById(R.id.rb_at_friends));
        run.pump(2000);
        run.tap(picker, "Bob");
        run.tap(picker, "\u5b8c\u6210");
        // Exactly one broadcast arrived, and its friends extra names the chosen user.
        assertEquals(1, back.size());
        assertTrue(back.get(0), back.get(0).contains("Bob"));
    }

    @Test
    public void sentTextKeepsEveryMentionedFriendAmongTheRecentOnesEvenAfterAMentionOfANonFriend() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        // The friend list is loaded into the phone's friends table, as the @-picker does.
        final List<Object> loaded = new ArrayList<Object>();
        // Each callback records its outcome, so a failed check below prints whether the load
        // failed, errored or returned the list.
        MyFriendsDataManager.getInstance().requestFriendList(new MyFriendsDataManager$ILoadFriendListRequest() {
            public void onFailed() {
                loaded.add("failed");
            }

            public void onLoaded(List friendlist) {
                loaded.add(friendlist);
            }

            public void onError(com.meltavex.concept.utils.json.JsonObject response) {
                loaded.add(response);
            }
        }, false);
        run.pump(3000);
        // A row for 1002 in the friends table shows the loaded list was stored locally.
        assertTrue(loaded.toString(), com.meltavex.concept.android.dao.FriendsDAO.getNameAndHeadUrlByUid(run.app, 1002L) != null);
        // The text mentions a page first (not a friend), then Bob.
        android.widget.EditText text = new android.widget.EditText(run.app);
        // Mentions use the form @name(uid); 4242 is not among the loaded friends, and 1002 follows
        // it.
        text.setText("@Lake Club(4242) @Bob(1002) see you there");
        com.meltavex.concept.android.friends.at.AtFreqFriendsTools.saveAtFriendsFromText(run.app, text);
        // The recent-mentions table is fetched through DAOFactory with the AT_FREQ_FRIENDS type.
        com.meltavex.concept.android.dao.AtFreqFriendsDAO recent = (com.meltavex.concept.android.dao.AtFreqFriendsDAO)
                com.meltavex.concept.android.dao.DAOFactory.getInstance().getDAO(com.meltavex.concept.android.dao.DAOFactory.DAOTYPE.AT_FREQ_FRIENDS);
        assertTrue(recent.isUidExistsInDB(run.app, 1002L));
        // The friend mentioned after the non-friend is still saved, while the non-friend is not.
        assertFalse(recent.isUidExistsInDB(run.app, 4242L));
    }
}
