/*
 * Checks the near-groups screen against a stub group placed about 90 m from the device. The test
 * writes the group row and its member set straight into the stub's maps. It places the device,
 * logs in, opens LbsGroupNearGroupFragment, and reads the texts on screen. It then checks the
 * hot-groups gallery and its indicator count, and taps the selected picture to reach the group
 * feed.
 */
package com.meltavex.concept.android.lbsgroup.neargroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbs.LocationServiceTest;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Groups near me: a group another user made at a place close by is listed under its place. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NearGroupsTest {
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
    public void listsAGroupAnotherUserMadeNearby() throws Exception {
        // The group row is built by hand as the stub returns it: owner 1002, place Park Beta, and
        // coordinates for the distance check.
        Map<String, Object> g = new HashMap<String, Object>();
        g.put("group_id", 900L);
        g.put("group_name", "Lake Runners");
        g.put("group_description", "Morning runs");
        g.put("group_type", 1L);
        g.put("group_img_url", "");
        g.put("group_main_url", "");
        g.put("group_number", "100900");
        g.put("max_member_count", 100L);
        g.put("owner_id", 1002L);
        g.put("poi_id", "77");
        g.put("poi_name", "Park Beta");
        g.put("latitude", 39.905);
        g.put("longitude", 116.4074);
        run.api.lbs.groups.put(900L, g);
        // The member set holds only the owner; it is synchronized because app and test may both
        // touch it.
        run.api.lbs.members.put(900L, Collections.synchronizedSet(new LinkedHashSet<Long>(Collections.singleton(1002L))));
        // The device is at 39.9042 and the group at 39.905, about 0.0008 degrees of latitude,
        // roughly 90 m, on the same longitude.
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragment(desktop, LbsGroupNearGroupFragment.class, null);
        Activity near = run.follow(desktop);
        run.pump(3000);
        // The place header shows its name with "(1)" for the one group under it, and the group's
        // name is listed.
        assertTrue(AppRun.texts(near.getWindow().getDecorView()).containsAll(Arrays.asList("Park Beta(1)", "Lake Runners")));
        AppRun.png(near, "near-groups");
        // The hot groups header stays, with one mark per hot group; its picture opens the group.
        AdapterView<?> gallery = (AdapterView<?>) near.findViewById(R.id.gallery_view);
        // On failure the message is a dump of the view tree.
        assertTrue(AppRun.tree(near.getWindow().getDecorView()), gallery.isShown());
        // One hot group gives exactly one indicator view.
        assertEquals(1, ((ViewGroup) near.findViewById(R.id.indicators)).getChildCount());
        AppRun.tapRow(gallery, gallery.getSelectedItemPosition());
        run.pump(3000);
        Activity page = run.follow(near);
        // If tapping opened no new activity, the group is looked for in the near activity itself.
        page = page != null ? page : near;
        // Passes when the page's description names LbsGroupFeedFragment as its fragment.
        assertTrue(AppRun.describe(page), AppRun.describe(page).contains("fragment: " + LbsGroupFeedFragment.class.getName()));
    }
}
