/*
 * Drives a group's album screens: the album list, one album's photo grid, the photo viewer, the
 * group page's album tab and the album main screen. The same seed is used throughout: Groups.seed
 * creates group 900 owned by 1001, and seedAlbum adds album 7 with two photos to run.api.lbs. Each
 * test opens a screen either by a static open or start call on the desktop, or by tapping through
 * the group page. It finds the resulting screen with GroupListsTest.shown and checks the shown
 * texts or run.api's albums, photos and comments. The longest test uploads through the gallery and
 * the upload queue, then comments on a photo, deletes it and deletes its album.
 */
package com.meltavex.concept.android.lbsgroup.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.publisher.StartedServices;
import com.meltavex.concept.android.lbsgroup.AllLBSGroupFragment;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.album.parser.ClassicAlbumInfo;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A group's albums: the album list and one album's photo grid. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupAlbumsTest {
    /**
     * A fresh AppRun per test, stopped in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Album 7 "Trip photos" of group 900 with two photos. */
    static void seedAlbum(AppRun run) {
        Map<String, Object> album = new LinkedHashMap<String, Object>();
        // The album list shows this album as its name plus its photo count, "Trip photos (2)".
        album.put("album_id", 7L);
        album.put("group_id", 900L);
        album.put("activity_id", 0L);
        album.put("owner_id", 1001L);
        album.put("album_name", "Trip photos");
        album.put("album_desc", "");
        album.put("cover_url", "");
        album.put("update_date", "2030-01-06");
        run.api.lbs.albums.put(7L, album);
        // Photos 1 and 2 are added in order with captions "Photo 1" and "Photo 2" and empty URLs;
        // theViewerPagesOnToTheAlbumsLastPhoto copies photos.get(0), photo 1, as the template for
        // more photos.
        for (long id = 1; id <= 2; id++) {
            Map<String, Object> photo = new LinkedHashMap<String, Object>();
            photo.put("photo_id", id);
            photo.put("album_id", 7L);
            photo.put("owner_id", 1001L);
            photo.put("tiny_url", "");
            photo.put("main_url", "");
            photo.put("large_url", "");
            photo.put("comment_count", 0L);
            photo.put("caption", "Photo " + id);
            run.api.lbs.photos.add(photo);
        }
    }

    @Test
    public void listsTheAlbumsAndShowsAnAlbumsPhotos() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        seedAlbum(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Opens the album list straight from the desktop in its select mode.
        LbsGroupAlbumListFragment.show(desktop, 900L, LbsGroupAlbumListFragment.MODE_SELECT);
        Activity list = GroupListsTest.shown(run, desktop);
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("Trip photos (2)"));

        // The album grid opens an album's photos with its info and the group's room.
        ClassicAlbumInfo info = new ClassicAlbumInfo();
        info.groupId = 900L;
        info.albumId = 7;
        info.albumName = "Trip photos";
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        room.roomName = "Lake Runners";
        LbsGroupPhotosNewFragment.start(desktop, info, room);
        Activity photos = GroupListsTest.shown(run, desktop);
        // The grid's adapter holds the two seeded photos.
        assertEquals(2, ((GridView) photos.findViewById(R.id.grid_view)).getAdapter().getCount());

        // A dialog over the grid pauses it twice without stopping it; an upload's result still shows.
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == photos) {
                c.pause().resume().pause().resume();
            }
        }
        // The upload result arrives as a broadcast whose action is the fragment's class name,
        // carrying success_count 1.
        Intent uploaded = new Intent(LbsGroupPhotosNewFragment.class.getName());
        uploaded.putExtra("success_count", 1);
        photos.sendBroadcast(uploaded);
        run.pump(500);
        assertTrue(AppRun.texts(photos.getWindow().getDecorView()).toString().contains("1 photos uploaded to"));
    }

    /** A photo of the album's grid opens the viewer on that photo, its caption and place in the album. */
    @Test
    public void aPhotoOfTheGridOpensInTheViewer() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        seedAlbum(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ClassicAlbumInfo info = new ClassicAlbumInfo();
        info.groupId = 900L;
        info.albumId = 7;
        info.albumName = "Trip photos";
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        LbsGroupPhotosNewFragment.start(desktop, info, room);
        Activity photos = GroupListsTest.shown(run, desktop);
        GridView grid = (GridView) photos.findViewById(R.id.grid_view);
        // Converts adapter position 1, the second photo, into a child index of the grid; with the
        // first visible position 0 this is child 1.
        AppRun.tap(grid.getChildAt(1 - grid.getFirstVisiblePosition()));
        Activity viewer = GroupListsTest.shown(run, photos);
        List<String> texts = AppRun.texts(viewer.getWindow().getDecorView());
        // "2/2" is the opened photo's place in the album: the second of two.
        assertTrue(texts.toString(), texts.contains("Photo 2") && texts.contains("2/2"));
    }

    /** My groups stores the group's chat room; the group page's album tab then lists the albums. */
    @Test
    public void theGroupPagesAlbumTabListsTheAlbums() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        seedAlbum(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ((BaseActivity) desktop).navigateTo(AllLBSGroupFragment.class, new Bundle(), null);
        GroupListsTest.shown(run, desktop);
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        Activity page = GroupListsTest.shown(run, desktop);
        View tab = AppRun.byText(page, "Album");
        // Climbs from the "Album" label to the first ancestor with a click listener, the view that
        // handles the tab's tap.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        AppRun.tap(tab);
        run.pump(3000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("Trip photos (2)"));
    }

    /** The album screen the group chat's "more" panel opens starts on its time tab: the albums with their photos. */
    @Test
    public void theAlbumScreensTimeTabShowsTheAlbums() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        seedAlbum(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        // Opens the album main screen for room 900, passing the chat entry point from
        // StatisticsEnum.
        LbsGroupAlbumMainFragment.open(desktop, room, StatisticsEnum.ClickTypeEnterGroupAlbum.chat);
        Activity page = GroupListsTest.shown(run, desktop);
        run.pump(1000);
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).contains("Trip photos"));
    }

    /**
     * The group page's album tab, as the group's owner: several picked photos uploaded through the
     * queue reach the album; in the viewer she comments on a photo and deletes it; the album's
     * menu deletes the album.
     */
    @Test
    public void theAlbumTabUploadsSeveralPhotosAndDeletesPhotosAndAlbums() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        seedAlbum(run);
        // Gives the gallery grid device photos to pick from.
        DevicePhotos.install(3, 80, 60);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity page = Groups.openPage(run, desktop, "Lake Runners");
        View tab = AppRun.byText(page, "Album");
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        AppRun.tap(tab);
        run.pump(3000);

        // Upload photos (the tab's bar): two picked photos go to the group's default album
        // through the upload queue.
        run.tap(page, "Upload photos");
        // The gallery screen started by the "Upload photos" tap.
        Activity gallery = run.follow(page);
        run.pump(2000);
        GridView grid = (GridView) gallery.findViewById(R.id.gallery_image_grid);
        // Picks the gallery's first two photos.
        AppRun.tapRow(grid, 0);
        AppRun.tapRow(grid, 1);
        run.pump(1000);
        AppRun.tap(gallery.findViewById(R.id.gallery_btn_done));
        run.pump(500);
        // Chooses the destination in the menu dialog that Done opened.
        tapEntry("Default album");
        run.pump(1000);
        // Hands the gallery's result code and intent back to the group page, because Robolectric
        // does not pass a finished screen's result back to the screen that started it.
        org.robolectric.Shadows.shadowOf(page).receiveResult(gallery.getIntent(),
                org.robolectric.Shadows.shadowOf(gallery).getResultCode(), org.robolectric.Shadows.shadowOf(gallery).getResultIntent());
        run.pump(3000);
        // Boots the app's services after the result is handled, then waits for the queued uploads
        // to run.
        StartedServices.boot(run.app);
        run.pump(6000);
        List<Map<String, Object>> uploaded = null;
        // The default album is taken to be group 900's album with an empty name; if several match,
        // the last one found wins.
        for (Map<String, Object> a : run.api.lbs.albums.values()) {
            if (((Long) a.get("group_id")) == 900L && "".equals(a.get("album_name"))) {
                uploaded = run.api.lbs.photosOf((Long) a.get("album_id"));
            }
        }
        // Both picked photos arrived in the default album.
        assertEquals(2, uploaded.size());
        // The two uploads share one action_id.
        assertEquals(uploaded.get(0).get("action_id"), uploaded.get(1).get("action_id"));

        // The viewer on the album's first photo: a comment, then "Delete photo" (the tab reloads
        // after the upload: wait for its rows).
        for (int waited = 0; waited < 20 && !AppRun.texts(page.getWindow().getDecorView()).contains("Trip photos (2)"); waited++) {
            run.pump(500);
        }
        // The row's own grid holds its photo cells; cell 0 is photo 1.
        ViewGroup cells = (ViewGroup) albumRow(page, "Trip photos (2)").findViewById(R.id.gridView);
        AppRun.tap(cells.getChildAt(0));
        Activity viewer = GroupListsTest.shown(run, page);
        View field = viewer.findViewById(R.id.mini_publisher_edittext_view);
        // The comment field may be hidden until its show-input button is tapped.
        if (!field.isShown()) {
            AppRun.tap(viewer.findViewById(R.id.mini_publisher_show_input_btn));
            run.pump(500);
        }
        ((EditText) field).setText("Great view");
        AppRun.tap(viewer.findViewById(R.id.mini_publisher_send_button));
        run.pump(2500);
        // The comment is stored under photo 1, and that photo's comment_count goes from 0 to 1.
        assertEquals("Great view", run.api.lbs.photoComments.get(1L).get(0).get("content"));
        assertEquals(1L, run.api.lbs.photosOf(7L).get(0).get("comment_count"));
        // This button opens the menu that holds "Delete photo".
        AppRun.tap(viewer.findViewById(R.id.photo_viewer_download));
        run.pump(500);
        tapEntry("Delete photo");
        run.pump(2500);
        // Only photo 2 is left in album 7 after photo 1 is deleted.
        assertEquals(1, run.api.lbs.photosOf(7L).size());
        assertEquals(2L, run.api.lbs.photosOf(7L).get(0).get("photo_id"));
        viewer.onBackPressed();
        run.pump(2000);

        // The album row's menu: Delete, confirmed (the tab keeps the count it read).
        AppRun.tap(albumRow(page, "Trip photos (2)").findViewById(R.id.more_btn));
        run.pump(500);
        tapEntry("Delete");
        run.pump(500);
        // Confirms the deletion in the dialog that Delete opened.
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        run.pump(3000);
        // Deleting the album also removes its remaining photo from run.api.
        assertFalse(run.api.lbs.albums.containsKey(7L));
        assertTrue(run.api.lbs.photosOf(7L).isEmpty());
        assertEquals("Album deleted", ShadowToast.getTextOfLatestToast());
    }

    /** The album tab's row that shows the title. */
    private static View albumRow(Activity page, String title) {
        // Climbs from the title to the list's direct child, the whole row, so views inside the row
        // can be found from it.
        View row = AppRun.byText(page, title);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the entry of the shown menu dialog. */
    private static void tapEntry(String text) {
        // Searches only the most recently shown dialog, so it must be called while the menu is
        // still the latest dialog.
        View entry = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!(entry.getParent() instanceof ListView)) {
            entry = (View) entry.getParent();
        }
        ListView entries = (ListView) entry.getParent();
        // Taps through the list by adapter position, so the list's item click handling runs.
        AppRun.tapRow(entries, entries.getPositionForView(entry));
    }

    /** In an album of 31 photos, the viewer opened on the first one pages on to the 31st, once. */
    @Test
    public void theViewerPagesOnToTheAlbumsLastPhoto() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        seedAlbum(run);
        // Copies photo 1 as ids 3 to 31, keeping its album 7 and owner, so the album holds 31
        // photos.
        for (long id = 3; id <= 31; id++) {
            Map<String, Object> photo = new LinkedHashMap<String, Object>(run.api.lbs.photos.get(0));
            photo.put("photo_id", id);
            photo.put("caption", "Photo " + id);
            run.api.lbs.photos.add(photo);
        }
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ClassicAlbumInfo info = new ClassicAlbumInfo();
        info.groupId = 900L;
        info.albumId = 7;
        info.albumName = "Trip photos";
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        LbsGroupPhotosNewFragment.start(desktop, info, room);
        Activity photos = GroupListsTest.shown(run, desktop);
        GridView grid = (GridView) photos.findViewById(R.id.grid_view);
        // Opens the first photo, adapter position 0, as a grid child.
        AppRun.tap(grid.getChildAt(0 - grid.getFirstVisiblePosition()));
        Activity viewer = GroupListsTest.shown(run, photos);
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.photos);
        // Page 29 is the 30th photo.
        pager.setCurrentItem(29, false); // swipes to the last loaded photo
        run.pump(3000);
        // Exactly 31 pages means the 31st photo was added once on reaching page 29 and not
        // duplicated.
        assertEquals(31, pager.getAdapter().getCount());
    }
}
