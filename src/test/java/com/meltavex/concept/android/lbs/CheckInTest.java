package com.meltavex.concept.android.lbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.meltavex.concept.android.R;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.ui.base.TerminalIndependenceActivity;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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
        Bundle args = new Bundle();
        args.putLong("paramLat", 39904200L);
        args.putLong("paramLon", 116407400L);
        args.putInt("d", 0);
        args.putString("from", CheckInListFragment.FROM_TAG);
        args.putInt("htf", 0x17f);
        TerminalIndependenceActivity.startActivityWithExtras(desktop, CheckInListFragment.class, args, true, true, 128);
        ActivityController<TerminalIndependenceActivity> c = Robolectric.buildActivity(
                TerminalIndependenceActivity.class, shadowOf(desktop).getNextStartedActivity());
        shadowOf(c.get()).setCallingActivity(desktop.getComponentName());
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
        Map<String, Object> place = run.api.lbs.places.values().iterator().next();
        assertEquals("Cafe Alpha", place.get("poi_name"));
        assertEquals(39904200L, place.get("lat"));
        // The new place opens like a tapped one: its page shows what the server keeps.
        assertTrue(AppRun.describe(list), AppRun.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("Cafe Alpha", "1 Main St")));
    }
}
