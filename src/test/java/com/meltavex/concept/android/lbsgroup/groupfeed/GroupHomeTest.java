package com.meltavex.concept.android.lbsgroup.groupfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The group home page: its header from the server, and the map its address opens. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupHomeTest {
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
    public void showsTheGroupPage() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(2000);
        Activity page = run.follow(desktop);
        if (page == null) {
            page = desktop;
        }
        run.pump(3000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(
                Arrays.asList("Lake Runners", "100900", "群地址:Park Beta", "群介绍:Morning runs")));
        AppRun.png(page, "group-page");
        // The members tab lists the group's members.
        View tab = AppRun.byText(page, "Members");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        AppRun.tap(tab);
        run.pump(3000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Alice", "Bob")));
    }

    /** The group's address on its page opens the map, centred on the group with its pin. */
    @Test
    public void theAddressOpensTheGroupOnTheMap() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(5000);
        // The address is on the header's second page: swipe to it.
        View pager = AppRun.byText(desktop, "群地址:Park Beta");
        while (!(pager instanceof android.support.v4.view.ViewPager)) {
            pager = (View) pager.getParent();
        }
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(1, false);
        run.pump(1000);
        run.tap(desktop, "群地址:Park Beta");
        Activity map = run.follow(desktop);
        run.pump(2000);
        MapView view = (MapView) map.findViewById(R.id.lbs_mapview);
        assertEquals(39905000, view.getMapCenter().getLatitudeE6());
        assertEquals(116407400, view.getMapCenter().getLongitudeE6());
        ItemizedOverlay pin = (ItemizedOverlay) view.getOverlays().get(view.getOverlays().size() - 1);
        // The pin's title keeps the first 8 characters of a name longer than 9.
        assertEquals("Lake Run...", pin.getItem(0).getTitle());
        AppRun.png(map, "group-map");
    }
    /** The owner invites a friend from the members tab; members are not offered; the server keeps the invitation. */
    @Test
    public void ownerInvitesAFriendFromTheMembersTab() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(5000);
        run.tap(desktop, "Members");
        run.tap(desktop, "Invite friends");
        Activity picker = run.follow(desktop);
        picker = picker == null ? desktop : picker;
        // The friends load once the members are read (they are left out).
        for (int i = 0; i < 15 && !AppRun.texts(picker.getWindow().getDecorView()).contains("Carol"); i++) {
            run.pump(1000);
        }
        assertFalse(AppRun.texts(picker.getWindow().getDecorView()).contains("Bob"));
        run.tap(picker, "Carol");
        AppRun.tap(picker.findViewById(R.id.invite));
        run.pump(2000);
        assertEquals(java.util.Collections.singleton(1003L), run.api.lbs.invited.get(900L));
    }
    /**
     * In a private group the owner's invite goes to the friend as a chat notice: Alice's chat with
     * Carol shows the group's invite card.
     */
    @Test
    public void aPrivateGroupsInviteShowsInTheChatWithTheFriend() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L).put("group_type", 0L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        run.tap(page, "Members");
        run.tap(page, "Invite friends");
        Activity picker = GroupListsTest.shown(run, page);
        for (int i = 0; i < 15 && !AppRun.texts(picker.getWindow().getDecorView()).contains("Carol"); i++) {
            run.pump(1000);
        }
        run.tap(picker, "Carol");
        AppRun.tap(picker.findViewById(R.id.invite));
        run.pump(3000);
        // The invite went to Carol as a chat message; the sender's own copy is not shown, so
        // the same message comes back to Alice as if Carol had sent it.
        java.util.List<com.meltavex.concept.stubserver.chat.Stanza> sent = run.chat.messagesOf("1003");
        assertEquals(1, sent.size());
        run.chat.push("1001", sent.get(0).copy().attr("from", "1003@talk.m.example").attr("to", "1001@talk.m.example"));
        run.pump(2000);
        com.meltavex.concept.android.chat.ChatContentFragment.startChat(desktop, 1003L, "Carol",
                com.meltavex.concept.android.network.talk.db.MessageSource.SINGLE,
                com.meltavex.concept.android.chat.ChatAction.NORMAL_MESSAGE);
        Activity chat = GroupListsTest.shown(run, desktop);
        AppRun.png(chat, "chat-group-invite");
        View card = AppRun.enclosing(AppRun.byText(chat, "Lake Runners"), R.id.chat_lbs_from_layout);
        assertTrue(AppRun.texts(card).toString(), AppRun.texts(card).contains("Morning runs"));
    }

    /**
     * The owner's group page by finger: pulled down, its feed tab shows a post made meanwhile; a
     * touch on the QR mark opens the group's card: its name, number and the server's code picture.
     */
    @Test
    public void thePagePulledDownReloadsItsFeedAndTakesAFingersTouch() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        run.api.lbs.members.get(900L).add(1002L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        run.pump(2000);
        run.api.feed.addGroupStatus(1002, 900L, "Run at 7 tomorrow");
        AppRun.pullDown(page.findViewById(R.id.listview));
        run.pump(3000);
        AppRun.png(page, "group-page-pulled");
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).toString(),
                AppRun.texts(page.getWindow().getDecorView()).contains("Run at 7 tomorrow"));
        AppRun.touch(page.findViewById(R.id.lbsgroup_qrcode_img));
        Activity card = run.follow(page);
        card = card == null ? page : card;
        run.pump(4000);
        assertTrue(AppRun.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("Lake Runners", "100900")));
        assertEquals(Arrays.asList(900L), run.api.lbs.qrAsked);
        assertTrue(card.findViewById(R.id.barcode_save).isClickable());
        AppRun.png(card, "group-qr-card");
    }

    /**
     * A member's group page opens on its feed tab: the members' posts. She comments on Bob's
     * status and on her photo from their rows, then deletes the photo from its row's menu.
     */
    @Test
    public void theFeedTabShowsThePostsAndTakesCommentsAndDeletes() throws Exception {
        Groups.seed(run, 901L, "Chess Club", 1002L);
        run.api.lbs.members.get(901L).add(1001L);
        long status = run.api.feed.addGroupStatus(1002, 901L, "Chess at 8 tonight");
        java.util.Map<String, Object> album = new java.util.LinkedHashMap<String, Object>();
        album.put("album_id", 71L);
        album.put("group_id", 901L);
        album.put("album_name", "");
        run.api.lbs.albums.put(71L, album);
        java.util.Map<String, Object> photo = new java.util.LinkedHashMap<String, Object>();
        photo.put("photo_id", 72L);
        photo.put("album_id", 71L);
        photo.put("owner_id", 1001L);
        photo.put("tiny_url", "");
        photo.put("main_url", "");
        photo.put("large_url", "");
        photo.put("comment_count", 0L);
        photo.put("caption", "Board photo");
        photo.put("action_id", 72L);
        photo.put("time", System.currentTimeMillis() - 60000);
        run.api.lbs.photos.add(photo);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Chess Club");
        run.pump(2000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Chess at 8 tonight", "Board photo")));
        AppRun.png(page, "group-feed-tab");
        // Her own post from the tab's bar is kept as a row of the group's feed.
        run.tap(page, "New post");
        Activity publisher = GroupListsTest.shown(run, page);
        ((android.widget.EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("Who plays blitz?");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        assertEquals("Who plays blitz?", run.api.feed.groupStatuses(901L, 1001L).get(0).get("title"));

        comment(page, "Chess at 8 tonight", "I'll bring a board");
        assertEquals(Arrays.asList("I'll bring a board"), run.api.feed.commentTexts(status));
        comment(page, "Board photo", "Nice board");
        assertEquals("Nice board", run.api.lbs.photoComments.get(72L).get(0).get("content"));

        AppRun.tap(rowOf(page, "Board photo").findViewById(R.id.image_button_action));
        run.pump(500);
        View entry = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete");
        while (!(entry.getParent() instanceof android.widget.ListView)) {
            entry = (View) entry.getParent();
        }
        android.widget.ListView entries = (android.widget.ListView) entry.getParent();
        AppRun.tapRow(entries, entries.getPositionForView(entry));
        run.pump(500);
        // The confirm reads OK / Cancel.
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Cancel"));
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK"));
        run.pump(3000);
        assertTrue(run.api.lbs.photosOf(71L).isEmpty());
        assertFalse(AppRun.texts(page.getWindow().getDecorView()).contains("Board photo"));
    }

    /** The feed row that shows the text, scrolled to the top of the list as a finger would. */
    private View rowOf(Activity page, String text) {
        View row = AppRun.byText(page, text);
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        list.setSelectionFromTop(list.getPositionForView(row), 0);
        run.pump(500);
        row = AppRun.byText(page, text);
        while (!(row.getParent() instanceof android.widget.ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Comments the row that shows the text from its comment button and the comment bar. */
    private void comment(Activity page, String text, String comment) throws Exception {
        AppRun.tap(rowOf(page, text).findViewById(R.id.feed_comment));
        run.pump(1000);
        View field = page.findViewById(R.id.mini_publisher_edittext_view);
        if (!field.isShown()) {
            AppRun.tap(page.findViewById(R.id.mini_publisher_show_input_btn));
            run.pump(500);
        }
        ((android.widget.EditText) field).setText(comment);
        AppRun.tap(page.findViewById(R.id.mini_publisher_send_button));
        run.pump(2500);
    }

    /** The owner taps the cover, picks a photo as its new cover and confirms it: the server keeps it for the group. */
    @Test
    public void theOwnerChangesTheGroupsCover() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        com.meltavex.concept.android.gallery.DevicePhotos.install(2, 400, 300);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        // the cover's first page (the group's picture, name and number)
        run.tap(page, "100900");
        View entry = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Change the cover");
        while (!(entry.getParent() instanceof android.widget.ListView)) {
            entry = (View) entry.getParent();
        }
        android.widget.ListView entries = (android.widget.ListView) entry.getParent();
        AppRun.tapRow(entries, entries.getPositionForView(entry));
        Activity gallery = run.follow(page);
        run.pump(2000);
        AppRun.tapRow((android.widget.GridView) gallery.findViewById(R.id.gallery_image_grid), 0);
        run.pump(500);
        if (!gallery.isFinishing()) {
            AppRun.tap(gallery.findViewById(R.id.gallery_btn_done));
            run.pump(1000);
        }
        org.robolectric.Shadows.shadowOf(page).receiveResult(gallery.getIntent(),
                org.robolectric.Shadows.shadowOf(gallery).getResultCode(), org.robolectric.Shadows.shadowOf(gallery).getResultIntent());
        run.pump(2000);
        AppRun.png(page, "group-cover-edit");
        AppRun.tap(page.findViewById(R.id.coveruse));
        run.pump(3000);
        java.util.Map<String, Object> cover = run.api.lbs.covers.get(900L);
        assertEquals(1001L, cover.get("user_id"));
        String url = (String) cover.get("img_large");
        assertTrue(run.api.core.files.get(url.substring(url.lastIndexOf('/') + 1)).length > 0);
        AppRun.png(page, "group-cover-changed");
        // Backed out and opened again, the page asks for the stored cover and shows it.
        long asked = run.api.calls().stream().filter(c -> "mobile.getGroupCover".equals(c.get("method"))).count();
        page.onBackPressed();
        run.pump(1000);
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(1000);
        Activity again = run.follow(desktop);
        again = again == null ? desktop : again;
        run.pump(4000);
        assertEquals(asked + 1, run.api.calls().stream().filter(c -> "mobile.getGroupCover".equals(c.get("method"))).count());
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) again.findViewById(R.id.cover)).getDrawable();
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) shown).getBitmap();
        assertEquals(0xff102030, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        AppRun.png(again, "group-cover-reopened");
    }

    /** The page, left twice for another app and come back to, still reloads its group when told to. */
    @Test
    public void thePageLeftTwiceStillReloadsWhenTold() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        Activity page = GroupListsTest.shown(run, desktop);
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            if (c.get() == page) {
                for (int i = 0; i < 2; i++) {
                    c.pause().stop();
                    c.restart().resume();
                    run.pump(500);
                }
            }
        }
        long loads = run.api.calls().stream().filter(c -> "mobile.loadGroupProfile".equals(c.get("method"))).count();
        LbsGroupFeedFragment.sendRefreshBroadcast(page);
        run.pump(2000);
        assertEquals(loads + 1, run.api.calls().stream().filter(c -> "mobile.loadGroupProfile".equals(c.get("method"))).count());
    }
}
