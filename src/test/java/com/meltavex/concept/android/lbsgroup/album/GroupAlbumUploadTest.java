/*
 * Checks the photo-picker upload path into a group album. The test hands a list of picked file
 * paths and a group room to LbsGroupAlbumListFragment.showForUpload, then taps the seeded album's
 * row. After that it inspects the photos and stored files that run.api holds for album 7. One test
 * uploads a single red PNG and checks that the stored bytes begin with the JPEG start marker. The
 * other uploads two files with the same name from different folders and checks that both arrive
 * with different contents.
 */
package com.meltavex.concept.android.lbsgroup.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.publisher.StartedServices;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Uploading a picked photo into a group album, as the photo picker hands it on. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupAlbumUploadTest {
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
    public void uploadsAPickedPhotoIntoTheChosenAlbum() throws Exception {
        // Group 900 plus album 7, "Trip photos", with two seeded photos, so any upload becomes the
        // third photo.
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        GroupAlbumsTest.seedAlbum(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        File picked = new File(desktop.getCacheDir(), "picked.png");
        // A 16 by 16 bitmap filled red and written out as PNG; PNG is lossless, so the quality
        // value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picked);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The room's id and group id tie the upload to group 900.
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(picked.getPath());
        // The photo picker's result with no album chosen yet opens the album list (PhotoUploadLogic).
        LbsGroupAlbumListFragment.showForUpload(desktop, room, null, paths);
        Activity albums = GroupListsTest.shown(run, desktop);
        // The album's row reads its name with its photo count, 2 from the seed.
        View row = AppRun.byText(albums, "Trip photos (2)");
        // Climbs from the label to the row that is a direct child of the list, so the list can
        // report its position for tapRow.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        AppRun.tapRow(list, list.getPositionForView(row));
        // Gives the upload time to finish before run.api is read.
        run.pump(4000);
        List<Map<String, Object>> photos = run.api.lbs.photosOf(7L);
        // Three photos: the two seeded ones plus the upload.
        assertEquals(3, photos.size());
        // Index 2 is the first photo after the two seeded ones, the uploaded one.
        String url = (String) photos.get(2).get("main_url");
        // Files are kept under the last path segment of main_url, so "…/x.jpg" is looked up as
        // "x.jpg"; its first two bytes 0xff 0xd8 are the JPEG start-of-image marker, so the picked
        // PNG was stored as JPEG.
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, java.util.Arrays.copyOf(
                run.api.core.files.get(url.substring(url.lastIndexOf('/') + 1)), 2));
    }

    @Test
    public void twoPickedPhotosWithTheSameNameAreBothUploaded() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        GroupAlbumsTest.seedAlbum(run);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        StartedServices.boot(run.app);
        ArrayList<String> paths = new ArrayList<String>();
        // Both files are named picked.png but sit in different folders, and they are filled with
        // different colours so their encoded bytes differ.
        for (String folder : new String[] {"Camera", "Screenshots"}) {
            File picked = new File(new File(desktop.getCacheDir(), folder), "picked.png");
            picked.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(folder.equals("Camera") ? Color.RED : Color.BLUE);
            FileOutputStream out = new FileOutputStream(picked);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths.add(picked.getPath());
        }
        Room room = new Room();
        room.roomId = "900";
        room.groupId = "900";
        LbsGroupAlbumListFragment.showForUpload(desktop, room, null, paths);
        Activity albums = GroupListsTest.shown(run, desktop);
        View row = AppRun.byText(albums, "Trip photos (2)");
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        AppRun.tapRow(list, list.getPositionForView(row));
        // Waits longer than the single-photo test because two uploads must finish.
        run.pump(6000);
        List<Map<String, Object>> photos = run.api.lbs.photosOf(7L);
        // Four photos: two seeded plus both picked ones, so the second same-named file was not
        // dropped.
        assertEquals(4, photos.size());
        String first = (String) photos.get(2).get("main_url");
        String second = (String) photos.get(3).get("main_url");
        // If both photos had been read from one file or stored under one key, their stored bytes
        // would be equal.
        assertFalse(java.util.Arrays.equals(run.api.core.files.get(first.substring(first.lastIndexOf('/') + 1)),
                run.api.core.files.get(second.substring(second.lastIndexOf('/') + 1))));
    }
}
