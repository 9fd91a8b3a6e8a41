/*
 * Drives group creation end to end on an in-process app against the stub API server and checks
 * what the server stored afterwards. Each test seeds server state (a bound phone, a device
 * location, nearby places), logs in, opens the type chooser and fills one of its two grids: the
 * left grid leads to the private form, the right grid to the public form with a map. The shared
 * helper submitRoom204 covers the private path, which both a success test and a failed-upload test
 * use. Assertions read the server's groups map, its recorded calls, the latest toast and views on
 * screen.
 */
package com.meltavex.concept.android.lbsgroup.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;
import com.meltavex.concept.android.lbsgroup.neargroup.LbsGroupNearGroupFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import com.meltavex.concept.android.lbs.LocationServiceTest;
import com.mapbar.android.maps.ItemizedOverlay;
import com.mapbar.android.maps.MapView;
import com.meltavex.concept.stubserver.ApiServer;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Creating a group: pick a type, name it, pick a head; the server keeps the group. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGroupTest {
    /**
     * Fresh per test so server state and started activities do not leak between tests.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // Stops the run built in setUp; without it the next test's AppRun would share leftover
        // state.
        run.stop();
    }

    @Test
    public void createsAPrivateGroupOfRoommates() throws Exception {
        // A bound mobile number lets the user past the qualification step that otherwise sends
        // users without a phone to a binding form.
        run.api.users.get(1001L).put("mobile", "13800000001");
        // Set before login so the nearby-groups lookup has a location to search around.
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // No group is near: groups near me offers to create one.
        TerminalIAcitvity.startFragment(desktop, LbsGroupNearGroupFragment.class, null);
        Activity near = run.follow(desktop);
        // Gives the nearby search time to answer empty, which is what makes the page offer "Create
        // a group".
        run.pump(3000);
        AppRun.png(near, "near-groups-empty");
        run.tap(near, "Create a group");
        Activity screen = GroupListsTest.shown(run, near);
        AppRun.png(screen, "create-group-chooser");
        // Sent as "Room 204" but asserted below as "Room204": the stored name lacks the space.
        submitRoom204(screen);
        run.pump(1000);
        // The next step offers to open the new group or invite friends to it.
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("Invite friends"));
        // Takes whichever group the map's iterator yields first; the checks assume it is the one
        // just created.
        Map<String, Object> group = run.api.lbs.groups.values().iterator().next();
        assertEquals("Room204", group.get("group_name"));
        assertEquals(1001L, group.get("owner_id"));
        // The third tile of the private grid (index 2) yields sub_type 9 on the server.
        assertEquals(9L, group.get("sub_type"));
        // The group's head URL must point at the first image the server stored, so the uploaded
        // head is linked to the group.
        assertTrue(String.valueOf(group.get("group_img_url")).endsWith("/files/" + run.api.chat.images.get(0)));
    }

    /** On the type chooser: picks the third private type, the first default head and the name "Room 204", then submits. */
    private void submitRoom204(Activity screen) throws Exception {
        // The left grid holds the private types; index 2 selects the third tile.
        AppRun.tapRow((GridView) screen.findViewById(R.id.public_square_find_group_snsnews_left_header_item_gridview), 2);
        run.pump(1500);
        // The head must be opened before its default-head grid exists to tap.
        AppRun.tap(screen.findViewById(R.id.private_group_head));
        run.pump(500);
        AppRun.tapRow((GridView) screen.findViewById(R.id.private_group_default_head_gridview), 0);
        ((EditText) screen.findViewById(R.id.private_group_create_edit_text)).setText("Room 204");
        AppRun.tap(AppRun.byText(screen, "提交"));
        run.pump(3000);
    }

    /** The head upload answers no JSON object: the form says so and submit can be tapped again. */
    @Test
    public void aHeadUploadAnsweringNoObjectLeavesSubmitTappable() throws Exception {
        // Overrides the upload handler to answer an empty list instead of an object, so the app's
        // head upload fails before any group is created.
        run.api.register("mobile.uploadPhotoOnly", new ApiServer.Method() {
            public Object call(ApiServer.Call call) {
                return new java.util.ArrayList<Object>();
            }
        });
        run.api.users.get(1001L).put("mobile", "13800000001");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupCreateChooseTypeFragment.show(desktop, new Bundle());
        Activity screen = GroupListsTest.shown(run, desktop);
        submitRoom204(screen);
        // The failure must leave the submit button clickable, otherwise the user could not retry.
        assertTrue(AppRun.byText(screen, "提交").isClickable());
        assertEquals("Could not create the group", ShadowToast.getTextOfLatestToast());
    }

    /** A public group: the map shows the place nearest the user, where the server puts the group. */
    @Test
    public void createsAPublicGroupAtTheNearestPlace() throws Exception {
        Map<String, Object> place = new HashMap<String, Object>();
        place.put("pid", "77");
        place.put("poi_name", "Park Beta");
        place.put("address", "2 Lake Rd");
        // Coordinates are stored as integer millionths of a degree: 39905000 is 39.905, about
        // 0.0008 degrees north of the device at 39.9042.
        place.put("lat", 39905000L);
        place.put("lon", 116407400L);
        run.api.lbs.places.put("77", place);
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.api.users.get(1001L).put("mobile", "13800000001");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupCreateChooseTypeFragment.show(desktop, new Bundle());
        Activity screen = GroupListsTest.shown(run, desktop);
        GridView types = (GridView) screen.findViewById(R.id.public_square_find_group_snsnews_right_header_item_gridview);
        AppRun.tapRow(types, 0);
        Activity form = GroupListsTest.shown(run, screen);
        // The map stand-in holds the pin of the place the group will be at.
        MapView map = (MapView) form.findViewById(R.id.dbMapView);
        // The most recently added overlay holds the place pin, so its first item's title names the
        // chosen place.
        assertEquals("Park Beta", ((ItemizedOverlay) map.getOverlays().get(map.getOverlays().size() - 1)).getItem(0).getTitle());
        ((EditText) form.findViewById(R.id.edit_profile)).setText("Lake Runners");
        ((EditText) form.findViewById(R.id.edit_development)).setText("Runs around the lake every morning");
        AppRun.tap(form.findViewById(R.id.profile_image));
        run.pump(500);
        AppRun.tapRow((GridView) form.findViewById(R.id.gv_all), 0);
        AppRun.tap(AppRun.byText(form, "提交"));
        run.pump(4000);
        Map<String, Object> group = run.api.lbs.groups.values().iterator().next();
        // As with the private name, "Lake Runners" is stored without its space.
        assertEquals("LakeRunners", group.get("group_name"));
        assertEquals("Park Beta", group.get("poi_name"));
    }

    /** The first tile of the public types (clubs) sends the club sub-type with the new group. */
    @Test
    public void theClubTileCreatesAClubGroup() throws Exception {
        Map<String, Object> place = new HashMap<String, Object>();
        place.put("pid", "77");
        place.put("poi_name", "Park Beta");
        place.put("lat", 39905000L);
        place.put("lon", 116407400L);
        run.api.lbs.places.put("77", place);
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.api.users.get(1001L).put("mobile", "13800000001");
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupCreateChooseTypeFragment.show(desktop, new Bundle());
        Activity screen = GroupListsTest.shown(run, desktop);
        AppRun.tapRow((GridView) screen.findViewById(R.id.public_square_find_group_snsnews_right_header_item_gridview), 0);
        Activity form = GroupListsTest.shown(run, screen);
        ((EditText) form.findViewById(R.id.edit_profile)).setText("Chess Club");
        ((EditText) form.findViewById(R.id.edit_development)).setText("Games on Fridays");
        AppRun.tap(form.findViewById(R.id.profile_image));
        run.pump(500);
        AppRun.tapRow((GridView) form.findViewById(R.id.gv_all), 0);
        AppRun.tap(AppRun.byText(form, "提交"));
        run.pump(4000);
        // Stays null if no createGroup call was recorded, which fails the assertion below.
        String subType = null;
        for (Map<String, String> call : run.api.calls()) {
            // Keeps the sub_type of the last createGroup call seen; other calls leave the value
            // unchanged.
            subType = "mobile.createGroup".equals(call.get("method")) ? call.get("sub_type") : subType;
        }
        // Compared as the string "2" because call parameters are recorded as strings, unlike the
        // group map's long sub_type.
        assertEquals("2", subType);
    }
}
