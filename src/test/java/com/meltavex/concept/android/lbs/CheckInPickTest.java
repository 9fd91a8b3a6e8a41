package com.meltavex.concept.android.lbs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;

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
        assertTrue(list.isFinishing());
        String poiData = shadowOf(list).getResultIntent().getStringExtra("poiData");
        assertTrue(poiData, poiData.contains("Park Beta") && poiData.contains("77"));
    }
}
