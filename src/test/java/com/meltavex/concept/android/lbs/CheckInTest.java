/*
 * Tests the place list at the user's position, adding a place from it, and the added place's page.
 * openPlaceList builds the list activity from the intent the desktop starts and is shared with
 * CheckInPickTest. The add test fills in the name and address and checks what the server stored.
 * It then seeds a group, an album, a photo and a check-in at the new place, pulls the page's list,
 * and checks the photo strip, the map picture, the feed text and the requests made. The helpers
 * below read the recorded calls, build a one-colour PNG, unwrap an ImageView's bitmap, and find
 * the first RenrenBaseListView.
 */
package com.meltavex.concept.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.meltavex.concept.android.R;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.lbsgroup.Groups;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.base.RenrenBaseListView;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Checking in: the place list near the user, adding a place, a place's page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * The publisher's place button opens the list at the user's position, for a result (Robolectric
     * names no calling activity of its own, so the desktop is set as the caller).
     */
    static Activity openPlaceList(AppRun run, Activity desktop) throws Exception {
        // paramLat and paramLon hold the position in micro-degrees: 39904200 is 39.9042 degrees.
        Bundle args = new Bundle();
        args.putLong("paramLat", 39904200L);
        args.putLong("paramLon", 116407400L);
        args.putInt("d", 0);
        args.putString("from", CheckInListFragment.FROM_TAG);
        args.putInt("htf", 0x17f);
        // Under Robolectric this only records the started intent. The next lines build the list
        // activity from that recorded intent.
        TerminalIndependenceActivity.startActivityWithExtras(desktop, CheckInListFragment.class, args, true, true, 128);
        ActivityController<TerminalIndependenceActivity> c = Robolectric.buildActivity(
                TerminalIndependenceActivity.class, shadowOf(desktop).getNextStartedActivity());
        shadowOf(c.get()).setCallingActivity(desktop.getComponentName());
        // setup() takes the activity through create, start and resume before it is handed to
        // run.started.
        run.started.add(c.setup());
        run.pump(2000);
        return c.get();
    }

    @Test
    public void addsAPlaceAndFindsItInTheList() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity list = openPlaceList(run, desktop);
        AppRun.png(list, "check-in-places");
        AppRun.tap(AppRun.byText(list, "Add a new place"));
        run.pump(1500);
        ((EditText) list.findViewById(R.id.lbs_name_edittext)).setText("Cafe Alpha");
        ((EditText) list.findViewById(R.id.lbs_address_edittext)).setText("1 Main St");
        AppRun.tap(AppRun.byText(list, "Yes"));
        run.pump(2000);
        // The added place is read back as the first value of run.api.lbs.places.
        Map<String, Object> place = run.api.lbs.places.values().iterator().next();
        assertEquals("Cafe Alpha", place.get("poi_name"));
        // The stored latitude equals the list's paramLat, so a new place takes the position the
        // list was opened with.
        assertEquals(39904200L, place.get("lat"));
        // The new place opens like a tapped one: its page shows what the server keeps.
        assertTrue(AppRun.describe(list), AppRun.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("Cafe Alpha", "1 Main St")));

        // The header's map picture is the server's placeholder; once a group at the place has a
        // photo and bob has been there, a pull on the page brings the place's photo strip.
        View page = ((BaseActivity) list).getCurrentFragment().getView();
        // The map is checked before the pull and again after it, showing that the refresh keeps
        // the header map.
        assertMap(page);
        String pid = (String) place.get("pid");
        // The group's poi_id ties it to the new place. The album points at the group and the photo
        // at the album, which is the chain the photo strip follows back to the place.
        Map<String, Object> group = Groups.seed(run, 900L, "Lake Runners", 1002L);
        group.put("poi_id", pid);
        Map<String, Object> album = new LinkedHashMap<String, Object>();
        album.put("album_id", 800L);
        album.put("group_id", 900L);
        run.api.lbs.albums.put(800L, album);
        run.api.core.files.put("lake.png", solidPng(0x3366cc));
        Map<String, Object> photo = new LinkedHashMap<String, Object>();
        photo.put("photo_id", 801L);
        photo.put("album_id", 800L);
        // All three image sizes point at the same stored file, so whichever size the page loads is
        // solid 0x3366cc.
        for (String key : new String[] {"tiny_url", "main_url", "large_url"}) {
            photo.put(key, run.api.core.fileUrl(run.api, "lake.png"));
        }
        run.api.lbs.photos.add(photo);
        Map<String, Object> there = new LinkedHashMap<String, Object>();
        there.put("pid", pid);
        there.put("pname", "Cafe Alpha");
        there.put("address", "1 Main St");
        // This check-in by user 1002 at the new place makes that user a visitor and gives the page
        // the "Good coffee" feed text.
        run.api.feed.addCheckin(1002, "Good coffee", there);
        // listOf finds the page's list so the pull lands on the view that refreshes.
        AppRun.pullDown(listOf(page));
        run.pump(4000);
        AppRun.png(list, "place-page");
        assertEquals(View.VISIBLE, page.findViewById(R.id.poi_localphoto_layout).getVisibility());
        // solidPng fills every pixel, so pixel (1, 1) is the colour with full alpha added:
        // 0x3366cc becomes 0xff3366cc.
        assertEquals(0xff3366cc, bitmapOf(page.findViewById(R.id.local_photo_0)).getPixel(1, 1));
        assertMap(page);
        assertTrue(AppRun.texts(page).toString(), AppRun.texts(page).contains("Good coffee"));
        // Each of these methods must appear in the server's call record, so the refresh asked for
        // visitors, feeds and image URLs.
        for (String method : new String[] {"mobile.getPoiVisitedUsers", "mobile.loadCurrentFeeds", "mobile.loadImageUrl"}) {
            assertTrue(method, called(method));
        }
        // A toast reading "This request is not supported" would mean some request got no handler,
        // and this check fails on it.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()),
                !"This request is not supported".equals(ShadowToast.getTextOfLatestToast()));
    }

    private boolean called(String method) {
        // Each recorded call is a map whose "method" key names the API method. The first match is
        // enough.
        for (Map<String, String> call : run.api.calls()) {
            if (method.equals(call.get("method"))) {
                return true;
            }
        }
        return false;
    }

    /** A small PNG of one colour, as an uploaded photo. */
    private static byte[] solidPng(int rgb) throws java.io.IOException {
        // TYPE_INT_RGB has no alpha channel, and the loop visits all 64 cells of the 8 by 8 image.
        // For example, i = 10 writes x 2, y 1.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, rgb);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void assertMap(View page) {
        Bitmap map = bitmapOf(page.findViewById(R.id.poi_detail_map));
        assertEquals(240, map.getWidth());
        // Beyond the width of 240, a fixed pixel colour marks the placeholder picture.
        assertEquals(0xffcfe8c8, map.getPixel(10, 10));
    }

    private static Bitmap bitmapOf(View image) {
        Drawable d = ((ImageView) image).getDrawable();
        // The message shows the actual drawable when it is not a BitmapDrawable.
        assertTrue(String.valueOf(d), d instanceof BitmapDrawable);
        return ((BitmapDrawable) d).getBitmap();
    }

    /**
     * Searches depth first, checking a view before its children, and returns the first match. It
     * returns null when the tree holds no such list.
     */
    private static View listOf(View root) {
        if (root instanceof RenrenBaseListView) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = listOf(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
