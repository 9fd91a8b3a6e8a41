/*
 * Drives the status publisher through a check-in. A stub place is seeded near the device's
 * position, and the place bar is tapped once to locate and once to list places. The list screen is
 * built by hand from the publisher's captured intent, and its result is fed back to the publisher.
 * Sending with an empty text box must then record exactly one mobile.checkInPlace call carrying
 * the place's pid and an empty content.
 */
package com.meltavex.concept.android.publisher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.LocationServiceTest;
import com.meltavex.concept.android.gallery.DevicePhotos;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The status publisher's place bar: a place chosen from the list, sent with no text, is a check-in. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInPublishTest {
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
    public void emptyStatusAtAChosenPlaceIsACheckIn() throws Exception {
        Map<String, Object> place = new LinkedHashMap<String, Object>();
        place.put("pid", "501");
        place.put("poi_name", "Cafe Alpha");
        place.put("address", "1 Main St");
        // lat and lon are the coordinates later given to placeDevice, scaled by 1,000,000: 39.9042
        // gives 39904200 and 116.4074 gives 116407400.
        place.put("lat", 39904200L);
        place.put("lon", 116407400L);
        run.api.lbs.places.put("501", place);
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Photos are installed before openFromMenu, whose doc expects them on the phone.
        DevicePhotos.install(3, 80, 60);
        Activity publisher = StatusPublishTest.openFromMenu(run, desktop);

        // First tap on the place bar locates the phone, the second opens the place list.
        AppRun.tap(publisher.findViewById(R.id.input_bottom_line));
        run.pump(3000);
        AppRun.tap(publisher.findViewById(R.id.input_bottom_line));
        run.pump(500);
        // Robolectric only records the list screen's start, so the intent is taken from that
        // record and the activity is built and set up by hand. Setting the calling activity lets
        // the list return a result to the publisher.
        Intent pick = shadowOf(publisher).getNextStartedActivity();
        ActivityController<TerminalIndependenceActivity> c = Robolectric.buildActivity(TerminalIndependenceActivity.class, pick);
        shadowOf(c.get()).setCallingActivity(publisher.getComponentName());
        run.started.add(c.setup());
        run.pump(2000);
        Activity list = c.get();
        View row = AppRun.byText(list, "Cafe Alpha");
        // The matched text view may have no click listener of its own, so walk up to the nearest
        // ancestor that has one, the row that reacts to a tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppRun.tap(row);
        run.pump(500);
        // The result is not delivered by itself: the list's result code and intent are handed to
        // the publisher as the answer to pick.
        shadowOf(publisher).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        run.pump(1000);
        assertTrue(AppRun.texts(publisher.getWindow().getDecorView()).contains("Cafe Alpha"));

        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(3000);
        List<Map<String, Object>> posts = run.api.publish.posts("mobile.checkInPlace");
        assertEquals(1, posts.size());
        assertEquals("501", posts.get(0).get("place_id"));
        assertEquals("", posts.get(0).get("content"));
        assertEquals(1001L, posts.get(0).get("uid"));
    }
}
