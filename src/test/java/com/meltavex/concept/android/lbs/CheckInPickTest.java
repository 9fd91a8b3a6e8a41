/*
 * Tests the place list that CheckInTest.openPlaceList opens for the publisher. The first test
 * seeds one place, taps it, and checks that the list finishes with a result intent whose poiData
 * extra names the place. The second test registers a getPoiList handler whose first answer is a
 * JSON array instead of an object. It then runs a search that finds nothing and clears it, and
 * checks that the nearby place appears.
 */
package com.meltavex.concept.android.lbs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.ApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Checking in from the publisher: a nearby place picked goes back to it. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckInPickTest {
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
    public void picksANearbyPlaceForThePublisher() throws Exception {
        // lat and lon are longs scaled by a million, like the micro-degree fixes in
        // LocationServiceTest: 39905000 is 39.905 degrees.
        Map<String, Object> place = new HashMap<String, Object>();
        place.put("pid", "77");
        place.put("poi_name", "Park Beta");
        place.put("address", "Lake Rd");
        place.put("lat", 39905000L);
        place.put("lon", 116407400L);
        run.api.lbs.places.put("77", place);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity list = CheckInTest.openPlaceList(run, desktop);
        run.tap(list, "Park Beta");
        // isFinishing shows that the tap ended the list and handed back a result; it did not open
        // a place page.
        assertTrue(list.isFinishing());
        // The shadow returns the intent the list passed to setResult, which is how the publisher
        // receives the pick.
        String poiData = shadowOf(list).getResultIntent().getStringExtra("poiData");
        assertTrue(poiData, poiData.contains("Park Beta") && poiData.contains("77"));
    }

    /**
     * The first answer for the nearby places is no JSON object; after a search that finds nothing,
     * clearing the search box loads the nearby places again.
     */
    @Test
    public void theNearbyPlacesLoadAgainAfterAnUnreadableAnswer() throws Exception {
        final Map<String, Object> place = new HashMap<String, Object>();
        place.put("pid", "77");
        place.put("poi_name", "Park Beta");
        place.put("address", "Lake Rd");
        // A one-element array lets the anonymous handler change a counter. answers[0]++ == 0 holds
        // only on the first call.
        final int[] answers = { 0 };
        run.api.register("mobile.getPoiList", new ApiServer.Method() {
            @Override
            public Object call(ApiServer.Call call) {
                if (answers[0]++ == 0) {
                    // An ArrayList is sent as a JSON array, so the first reply is readable JSON
                    // but not the object the list expects.
                    return new ArrayList<Object>();
                }
                // The handler treats a non-empty arg5 as a search. Typing "Zz" sends arg5 "Zz",
                // and the reply is count 0 with an empty poi_list.
                boolean search = call.param("arg5") != null && call.param("arg5").length() > 0;
                Map<String, Object> page = new HashMap<String, Object>();
                page.put("count", search ? 0L : 1L);
                page.put("poi_list", search ? new ArrayList<Object>() : Arrays.asList(place));
                return page;
            }
        });
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity list = CheckInTest.openPlaceList(run, desktop);
        EditText search = ((CheckInListFragment) ((BaseActivity) list).getCurrentFragment()).getInputView();
        search.setText("Zz");
        // The pump lets the "Zz" search go out and come back before the box is cleared.
        run.pump(1500);
        search.setText("");
        // After the box is cleared, arg5 is empty, so the reply carries count 1 and Park Beta.
        run.pump(2000);
        assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("Park Beta"));
    }
}
