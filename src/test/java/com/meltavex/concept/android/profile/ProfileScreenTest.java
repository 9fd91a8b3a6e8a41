/*
 * Opens profiles in the running app against the stub server and checks what they show and what
 * they send. Another user's header, counts and visit record are checked, along with the
 * add-friend, block, special-care and delete-friend actions, the own Me tab, its pulled-down
 * reload and its tile lists with row deletion and collecting. The helpers share the AppRun
 * instance and the desktop field set by each test's login. menuItem, rowAction and deleteRow find
 * a dialog entry by its text, climb to the AdapterView holding it and tap it by position. openTile
 * scrolls the sideways tile row to a tile before tapping it. controllerOf finds a started
 * activity's controller so that tests can pause and resume it.
 */
package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatImageViewActivity;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Profiles opened from the running app (the entry names and avatars call: UserFragment.show). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreenTest {
    private AppRun run;
    /**
     * Set by openProfile or by a test's own login; the later tests use it to switch to the Me tab,
     * to open tiles and to look up its controller.
     */
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity openProfile(String account, long uid, String name) throws Exception {
        desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        UserFragment.show(desktop, uid, name);
        Activity profile = run.follow(desktop);
        // Pumps after follow so the profile's requests to the stub server finish before callers
        // read its texts.
        run.pump(3000);
        return profile;
    }

    /**
     * User 1002 is given two albums, so the header's album count must read 2. The friend count of
     * 1 comes from the stub's own data, and visitors must record viewer 1001 after the profile was
     * opened.
     */
    @Test
    public void anotherUsersProfileShowsNameAndFriendCountAndRecordsTheVisit() throws Exception {
        run.api.media.addAlbum(900L, 1002L, "Trip", "");
        run.api.media.addAlbum(901L, 1002L, "Home", "");
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        AppRun.png(profile, "profile_bob");
        List<String> texts = AppRun.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob"));
        // The escaped labels are matched as whole texts including their counts, so a change in
        // spacing or format fails contains.
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 1"));
        assertTrue(texts.toString(), texts.contains("\u76f8\u518c 2"));
        assertTrue(run.api.people.visitors.get(1002L).contains(1001L));
    }

    /**
     * Logged in as 1003, who is not a friend of 1002: the left action shows the escaped add-friend
     * label, and tapping its layout must leave 1003 in 1002's request list.
     */
    @Test
    public void addFriendButtonOnAStrangersProfileSendsTheRequest() throws Exception {
        Activity profile = openProfile("carol@example.com", 1002, "Bob");
        TextView label = (TextView) profile.findViewById(R.id.leftActionText);
        assertEquals("\u52a0\u4e3a\u597d\u53cb", label.getText().toString());
        AppRun.tap(profile.findViewById(R.id.leftActionLayout));
        run.pump(2000);
        assertTrue(run.api.people.requests.get(1002L).contains(1003L));
    }

    @Test
    public void menuOnAFriendsProfileAddsThemToTheBlockList() throws Exception {
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        AppRun.tap(profile.findViewById(R.id.menu));
        run.pump(500);
        // The menu entry is found by its string resource, so the test follows the app's text
        // rather than a fixed literal.
        View row = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.join_blacklist));
        // byText returns the text view inside the row. Climbing until the parent is the
        // AdapterView yields the row itself, whose position tapRow needs.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) row.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(row));
        run.pump(500);
        // The block asks for confirmation in a second dialog, whose escaped button label confirms
        // it.
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u662f"));
        run.pump(2000);
        assertTrue(run.api.people.blocked.get(1001L).contains(1002L));
    }

    /** Taps the row of the profile's menu (R.id.menu) that reads label. */
    private void menuItem(Activity profile, String label) {
        AppRun.tap(profile.findViewById(R.id.menu));
        run.pump(500);
        View row = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) row.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(row));
        run.pump(2000);
    }

    /**
     * Seeds 1001's special-care set with 1002, so the menu first offers removal. Adding back is
     * checked only after the removal has emptied the set.
     */
    @Test
    public void friendsProfileMenuTogglesSpecialCareAndDeletesTheFriend() throws Exception {
        // Bob is already in Alice's special care: the profile says so.
        run.api.people.focus.put(1001L, java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<Long>(java.util.Collections.singleton(1002L))));
        // Bob's head is a blue picture
        run.headPicture(1002L, 0xff3a8fd8);
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Me -> friends -> Bob's name card -> his profile
        run.tap(desktop, "Me");
        AppRun.tap(desktop.findViewById(R.id.friend));
        run.pump(3000);
        run.tap(desktop, "Bob");
        Activity card = run.follow(desktop);
        run.pump(3000);
        AppRun.tap(card.findViewById(R.id.dialog_ib_action_right));
        Activity profile = run.follow(card);
        run.pump(3000);
        // his profile shows his head; a tap on it opens it in the picture viewer
        AppRun.png(profile, "profile_bob_head");
        // The head view's centre pixel, as lowercase hex ARGB, must equal the seeded head colour
        // 0xff3a8fd8.
        assertEquals("ff3a8fd8", AppRun.centreColour(profile.findViewById(R.id.head)));
        AppRun.tap(profile.findViewById(R.id.head));
        Activity viewer = run.follow(profile);
        run.pump(2000);
        AppRun.png(viewer, "profile_bob_head_viewer");
        assertEquals(ChatImageViewActivity.class, viewer.getClass());
        // The viewer must show the same head picture, which is checked by the same centre colour
        // on rpv_chat.
        assertEquals("ff3a8fd8", AppRun.centreColour(viewer.findViewById(R.id.rpv_chat)));
        // Finishing the viewer returns to the profile, so the menu below is tapped on that
        // activity.
        viewer.finish();
        run.pump(500);
        // Removal comes first because 1002 starts in care; after it, the menu offers the add label
        // instead.
        menuItem(profile, profile.getString(R.string.profile_lable_special_care_remove));
        assertTrue(run.api.people.focus.get(1001L).isEmpty());
        menuItem(profile, profile.getString(R.string.profile_lable_special_care_add));
        assertTrue(run.api.people.focus.get(1001L).contains(1002L));
        AppRun.png(profile, "profile_special_care");
        // the progress dialog closed: the latest dialog is the menu, dismissed by the tap
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // Deleting the friend asks for confirmation, which is answered by the escaped label on the
        // next line.
        menuItem(profile, profile.getString(R.string.profile_lable_delete_friend));
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u662f"));
        run.pump(2000);
        // Both directions are checked, so the friendship must be dropped on each side and not only
        // from 1001's list.
        assertTrue(!run.api.friends.get(1001L).contains(1002L));
        assertTrue(!run.api.friends.get(1002L).contains(1001L));
        AppRun.png(profile, "profile_friend_deleted");
        assertTrue("the progress dialog closed", !ShadowDialog.getLatestDialog().isShowing());
        // a stranger now: the header offers to add him
        assertEquals("\u52a0\u4e3a\u597d\u53cb", ((TextView) profile.findViewById(R.id.leftActionText)).getText().toString());
    }

    /**
     * The own profile on the Me tab must show 1001's name and friend count and none of the
     * placeholder texts. Its menu icon must open an activity whose current fragment is
     * SettingFragment.
     */
    @Test
    public void meTabShowsTheOwnProfileWithItsEntriesAndTheSettingsIcon() throws Exception {
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.tap(desktop, "Me");
        run.pump(2000);
        AppRun.png(desktop, "profile_own");
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alice"));
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 2"));
        // No placeholder controls the code never shows.
        assertTrue(texts.toString(), !texts.contains("Groupbtn") && !texts.contains("Cancel") && !texts.contains("Use"));
        // The menu icon leads to the settings (and from there the block list).
        AppRun.tap(desktop.findViewById(R.id.menu));
        Activity settings = run.follow(desktop);
        assertEquals(com.meltavex.concept.android.setting.SettingFragment.class,
                ((com.meltavex.concept.android.ui.base.BaseActivity) settings).getCurrentFragment().getClass());
    }

    /**
     * Carol's own profile by finger: pulled down it reloads (a status posted meanwhile counts), a
     * touch on the 状态 tile opens her statuses, and one on the settings entry the settings.
     */
    @Test
    public void ownProfilePulledDownReloadsAndItsTilesTakeAFingersTouch() throws Exception {
        desktop = run.loginToDesktop("carol@example.com", "carol-pass");
        run.tap(desktop, "Me");
        run.pump(2000);
        // The status is added after the first load, so only the pull-down reload can raise the
        // status count to 1.
        run.api.feed.addStatus(1003L, "Posted meanwhile");
        AppRun.pullDown(desktop.findViewById(R.id.common_listview));
        run.pump(3000);
        AppRun.png(desktop, "profile_own_pulled");
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("\u72b6\u6001 1"));
        // The tile row scrolls sideways; scrolling to the tile's left edge brings the tile into
        // view before the touch.
        View tile = desktop.findViewById(R.id.status);
        ((HorizontalScrollView) desktop.findViewById(R.id.hmenu)).scrollTo(tile.getLeft(), 0);
        run.pump(300);
        AppRun.touch(tile);
        run.pump(3000);
        AppRun.png(desktop, "profile_own_statuses_touched");
        assertTrue(listTexts(desktop).toString(), listTexts(desktop).contains("Posted meanwhile"));
        // back on the profile, a touch on the settings entry opens the settings
        desktop.onBackPressed();
        run.pump(1000);
        AppRun.touch(desktop.findViewById(R.id.menu));
        Activity settings = run.follow(desktop);
        assertEquals(com.meltavex.concept.android.setting.SettingFragment.class,
                ((BaseActivity) settings).getCurrentFragment().getClass());
    }

    /** The texts of the profile list the current fragment shows (its rows, the empty view). */
    private static List<String> listTexts(Activity screen) {
        // Reads only the current fragment's view, so the header texts of the profile behind it
        // don't count.
        return AppRun.texts(((BaseActivity) screen).getCurrentFragment().getView());
    }

    /** Opens the header tile of the profile shown in screen; the tile row scrolls sideways to it. */
    private void openTile(Activity screen, int tileId) {
        // Climbs from the tile to its first HorizontalScrollView ancestor. The offset adds the
        // left of the tile's parent, because getLeft is relative to that parent: a tile at 40
        // inside a strip at 10 scrolls the row to 50.
        View tile = screen.findViewById(tileId);
        View row = tile;
        while (!(row instanceof HorizontalScrollView)) {
            row = (View) row.getParent();
        }
        ((HorizontalScrollView) row).scrollTo(tile.getLeft() + ((View) tile.getParent()).getLeft(), 0);
        run.pump(300);
        AppRun.tap(tile);
        run.pump(3000);
    }

    /** The row's More control, then its entry that reads label. */
    private void rowAction(Activity screen, String rowText, String label) {
        // The list is looked up in the current fragment's view, so a profile_sub_list elsewhere in
        // the window is not matched.
        ListView list = (ListView) ((BaseActivity) screen).getCurrentFragment().getView().findViewById(R.id.profile_sub_list);
        View row = AppRun.byText(list, rowText);
        // Climbs to the list's direct child, which is the row view that holds the More control.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        View more = row.findViewById(R.id.image_button_action);
        // Fails with a clear message when the row shows no More control, instead of tapping a
        // hidden view.
        assertTrue("the own row shows its More control", more.isShown());
        AppRun.tap(more);
        run.pump(500);
        View entry = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        while (!(entry.getParent() instanceof AdapterView)) {
            entry = (View) entry.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) entry.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(entry));
        run.pump(2000);
    }

    /** The row's More control, its Delete entry, then the confirm button that reads confirm. */
    private void deleteRow(Activity screen, String rowText, String confirm) {
        // The delete entry uses the shared newsfeed delete string, while the confirm label differs
        // for each list, so callers pass it in.
        rowAction(screen, rowText, screen.getString(R.string.vc_0_0_1_newsfeed_delete));
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), confirm));
        run.pump(3000);
    }

    /**
     * Seeds user 1001 with two statuses, two blogs, a link share, a share of one blog, and an
     * album with a photo. User 1002 then reaches the profile through the friend list and name card
     * and checks the counts and three tile lists.
     */
    @Test
    public void aFriendsProfileCountsHerStatusesBlogsAndSharesAndOpensHerBlogShareAndAlbumLists() throws Exception {
        run.api.feed.addStatus(1001L, "First walk");
        run.api.feed.addStatus(1001L, "Second walk");
        long lake = run.api.feed.addBlog(1001L, "Lake notes", "About the lake");
        run.api.feed.addBlog(1001L, "Hill notes", "About the hill");
        run.api.feed.addShareLink(1001L, "http://example.com/pier", "The pier page", "worth a look");
        run.api.feed.addShare(1001L, lake, "my lake blog");
        run.api.media.addAlbum(900L, 1001L, "Trip", "");
        run.api.media.addPhoto(900L, "http://127.0.0.1:1/beach.jpg", "Beach");
        // Bob goes to Alice's profile from his friend list and her name card.
        desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        run.tap(desktop, "Me");
        AppRun.tap(desktop.findViewById(R.id.friend));
        run.pump(3000);
        run.tap(desktop, "Alice");
        Activity card = run.follow(desktop);
        run.pump(3000);
        AppRun.tap(card.findViewById(R.id.dialog_ib_action_right));
        Activity profile = run.follow(card);
        run.pump(3000);
        AppRun.png(profile, "profile_alice_counts");
        List<String> texts = AppRun.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList(
                "状态 2", "日志 2", "分享 2", "相册 1")));
        // 日志: her blogs.
        openTile(profile, R.id.blog);
        AppRun.png(profile, "profile_alice_blogs");
        texts = listTexts(profile);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Lake notes", "Hill notes")));
        // The permission-denied text must be absent, so the blog list is readable by a friend.
        assertTrue(texts.toString(), !texts.contains(profile.getString(R.string.errorview_permission_denied_text)));
        // Back returns from each tile list to the profile before the next tile is opened.
        profile.onBackPressed();
        run.pump(1000);
        // 分享: the shared link and the shared blog.
        openTile(profile, R.id.share);
        AppRun.png(profile, "profile_alice_shares");
        texts = listTexts(profile);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("The pier page", "Lake notes")));
        profile.onBackPressed();
        run.pump(1000);
        // 相册: the album page's first tab (its photos by time) lists her album with its photo.
        openTile(profile, R.id.album);
        AppRun.png(profile, "profile_alice_albums");
        // The album screen's first tab is albumgrid; it must be shown and must list the album
        // title.
        android.view.ViewGroup byTime = (android.view.ViewGroup) profile.findViewById(R.id.albumgrid);
        texts = AppRun.texts(byTime);
        assertTrue(texts.toString(), byTime.isShown() && texts.contains("Trip"));
    }

    /**
     * Nine albums belong to 1002, and only Album 2 has a password. After the first page, scrolling
     * to its end must load a page that includes Album 9.
     */
    @Test
    public void anotherUsersAlbumsLoadTheNextPageAfterAFullPageWithALockedAlbum() throws Exception {
        for (int i = 1; i <= 9; i++) {
            run.api.media.addAlbum(900L + i, 1002L, "Album " + i, i == 2 ? "secret" : "");
        }
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        openTile(profile, R.id.album);
        ListView byTime = (ListView) profile.findViewById(R.id.albumgrid);
        byTime.setSelection(byTime.getCount() - 1); // the end of the 7 shown albums loads the next page
        run.pump(3000);
        // A second scroll to the end, after the pump, brings the rows of the newly loaded page
        // into the laid-out list.
        byTime.setSelection(byTime.getCount() - 1);
        run.pump(500);
        assertTrue(AppRun.texts(byTime).toString(), AppRun.texts(byTime).contains("Album 9"));
    }

    /**
     * Deletes a status, a blog and a share from the own lists and checks that the stub server no
     * longer has them. It also collects one share and then takes it out of the collection, which
     * must leave the share itself in place and show the empty-collection text.
     */
    @Test
    public void ownProfileListsDeleteAStatusABlogAndAShareAndCollectAShareAndTakeItOut() throws Exception {
        run.api.feed.addStatus(1001L, "Keep this one");
        long gone = run.api.feed.addStatus(1001L, "Remove this one");
        long blog = run.api.feed.addBlog(1001L, "Old draft", "To be removed");
        long link = run.api.feed.addShareLink(1001L, "http://example.com/old", "Old page", "no longer");
        long kept = run.api.feed.addShareLink(1001L, "http://example.com/new", "New page", "read later");
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // the device boot starts the push service, which sends the upload queue (a Favorite goes through it)
        StartedServices.boot(run.app);
        run.tap(desktop, "Me");
        run.pump(2000);
        // 状态: the own status row's More control deletes it.
        openTile(desktop, R.id.status);
        AppRun.png(desktop, "profile_own_statuses");
        // Each list's delete dialog has its own confirm string, which is passed here for the
        // status list.
        deleteRow(desktop, "Remove this one", desktop.getString(R.string.publisher_back_dialog_ok_btn));
        assertTrue(!run.api.feed.hasStatus(gone));
        List<String> texts = listTexts(desktop);
        assertTrue(texts.toString(), texts.contains("Keep this one") && !texts.contains("Remove this one"));
        desktop.onBackPressed();
        run.pump(1000);
        // 日志
        openTile(desktop, R.id.blog);
        deleteRow(desktop, "Old draft", desktop.getString(R.string.kaixin_personal_blog_dialog_button_ok));
        // The blog's id is checked with hasStatus in the same way as the status's id.
        assertTrue(!run.api.feed.hasStatus(blog));
        assertTrue(listTexts(desktop).toString(), !listTexts(desktop).contains("Old draft"));
        desktop.onBackPressed();
        run.pump(1000);
        // 分享: one share goes to the collections (Favorite), the other is deleted.
        openTile(desktop, R.id.share);
        AppRun.png(desktop, "profile_own_shares");
        rowAction(desktop, "New page", desktop.getString(R.string.vc_0_0_1_newsfeed_fav));
        run.pump(2000);
        // The collections list of 1001 must hold exactly the kept share's id, once.
        assertEquals(java.util.Collections.singletonList(kept), run.api.feed.collections.get(1001L));
        deleteRow(desktop, "Old page", desktop.getString(R.string.common_ok_ensure));
        assertTrue(!run.api.feed.hasStatus(link));
        assertTrue(listTexts(desktop).toString(), !listTexts(desktop).contains("Old page"));
        desktop.onBackPressed();
        run.pump(1000);
        // 收藏 (at the end of the tile row): the collected share; taken out, an empty list and no error.
        openTile(desktop, R.id.collection);
        AppRun.png(desktop, "profile_own_collections");
        assertTrue(listTexts(desktop).toString(), listTexts(desktop).contains("New page"));
        deleteRow(desktop, "New page", desktop.getString(R.string.common_ok_ensure));
        // Taking the share out of the collection must empty the collection and leave the share
        // itself on the server.
        assertTrue(run.api.feed.collections.get(1001L).isEmpty() && run.api.feed.hasStatus(kept));
        texts = listTexts(desktop);
        assertTrue(texts.toString(), texts.contains(desktop.getString(R.string.profile_collection_empty_text)));
        assertTrue(texts.toString(), !texts.contains(desktop.getString(R.string.errorview_permission_denied_text)));
    }

    /** The desktop's controller: leaving the app and coming back pauses and resumes it. */
    private org.robolectric.android.controller.ActivityController<?> controllerOf(Activity activity) {
        for (org.robolectric.android.controller.ActivityController<?> c : run.started) {
            if (c.get() == activity) {
                return c;
            }
        }
        throw new AssertionError("not started: " + activity);
    }

    /**
     * Opens 1002's info page, then lets the Me tab load 1001's own profile. After a pause and
     * resume, the info list must still name 1002's user and not 1001's.
     */
    @Test
    public void anotherUsersInfoPageStillShowsThemAfterTheOwnProfileWasSaved() throws Exception {
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        AppRun.tap(profile.findViewById(R.id.info));
        run.pump(3000);
        Activity info = run.follow(profile);
        // follow gives null when the info page opened inside the profile activity itself, so that
        // activity is used.
        info = info == null ? profile : info;
        // Meanwhile the Me tab loads Alice's own profile and saves it; then Bob's info page returns.
        run.tap(desktop, "Me");
        run.pump(2000);
        controllerOf(info).pause().resume();
        run.pump(500);
        List<String> texts = AppRun.texts(info.findViewById(R.id.base_info_listview));
        assertTrue(texts.toString(), texts.contains("Bob") && !texts.contains("Alice"));
    }

    /**
     * Pauses and resumes the desktop while the status list is open, then deletes a row. The list
     * must still drop the deleted status after that return.
     */
    @Test
    public void ownStatusListLeftAndReturnedToDropsADeletedStatus() throws Exception {
        run.api.feed.addStatus(1001L, "Keep this one");
        run.api.feed.addStatus(1001L, "Remove this one");
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.tap(desktop, "Me");
        run.pump(2000);
        openTile(desktop, R.id.status);
        controllerOf(desktop).pause().resume();
        run.pump(500);
        deleteRow(desktop, "Remove this one", desktop.getString(R.string.publisher_back_dialog_ok_btn));
        List<String> texts = listTexts(desktop);
        assertTrue(texts.toString(), texts.contains("Keep this one") && !texts.contains("Remove this one"));
    }
}
