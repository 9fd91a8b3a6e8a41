/*
 * Drives the friends tab end to end through AppRun. Each test seeds the fake server held in
 * run.api with users and friend requests, logs in through hub, and taps into a screen. It then
 * advances the run for a given number of milliseconds before checking both the visible texts and
 * the server's friends and requests maps. Each test starts with a fresh AppRun in setUp, and
 * tearDown stops it.
 */
package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The friends hub (the desktop's friends tab fragment) and the screens its entries open. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsScreensTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // A new AppRun for each test gives it its own fake server data and its own list of started
        // activities.
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // JUnit runs @After whether the test passed or failed, so the run is always stopped.
        run.stop();
    }

    /** Logs in and opens the friends hub as the desktop's tab shows it. */
    private Activity hub(String account) throws Exception {
        Activity desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        // The desktop's Friends tab.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        // Gives the tab switch time to build the hub before callers look up its views.
        run.pump(1000);
        // The hub is shown inside the desktop, so the desktop activity is returned and serves
        // every later findViewById.
        return desktop;
    }

    /** Pauses and resumes the activity, as leaving the app and coming back does. */
    private void leaveAndComeBack(Activity activity) {
        // run.started holds a controller for each launched activity; only the one driving the
        // given activity is paused and resumed.
        for (ActivityController<? extends Activity> c : run.started) {
            if (c.get() == activity) {
                c.pause().resume();
            }
        }
        // Lets whatever the resume triggers, such as a reload, finish before the caller reads the
        // screen.
        run.pump(3000);
    }

    @Test
    public void newFriendsListShowsARequestAndAcceptingMakesBothFriends() throws Exception {
        // Seeds a pending request from 1003 with the reason "hi"; the later checks read it back
        // under requests.get(1002L).
        run.api.people.addRequest(1003, 1002, "hi");
        Activity hub = hub("bob@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_new_friends));
        run.pump(3000);
        List<String> texts = AppRun.texts(hub.getWindow().getDecorView());
        AppRun.png(hub, "new_friends");
        // The row shows the reason sent with the request and one action button.
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("hi") && !texts.contains("Done"));
        // Accepting from the row's button must update both sides: each uid ends up in the other's
        // friend set, and the pending request under 1002 is gone.
        AppRun.tap(hub.findViewById(R.id.new_friend_btn));
        run.pump(2000);
        assertTrue(run.api.friends.get(1002L).contains(1003L));
        assertTrue(run.api.friends.get(1003L).contains(1002L));
        assertFalse(run.api.people.requests.get(1002L).contains(1003L));
    }

    @Test
    public void aRowsDeleteAndIgnoreAllRemoveTheRequestsAndTheyStayGoneOnRefresh() throws Exception {
        // A fourth user, uid 1004, gives the list two rows, so deleting one row can be told apart
        // from clearing them all.
        Map<String, Object> dora = new ConcurrentHashMap<String, Object>();
        dora.put("uid", 1004L);
        dora.put("account", "dora@example.com");
        dora.put("password", "dora-pass");
        dora.put("name", "Dora");
        dora.put("head_url", "");
        run.api.users.put(1004L, dora);
        run.api.people.addRequest(1003, 1002, "hi");
        run.api.people.addRequest(1004, 1002, "hello");
        Activity hub = hub("bob@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_new_friends));
        run.pump(3000);
        View list = hub.findViewById(R.id.news_friend_list);
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).containsAll(Arrays.asList("Carol", "Dora")));
        // long-press Dora's row -> Delete
        View row = AppRun.byText(list, "Dora");
        // The found view holds only the name text, so the loop climbs parents until it reaches the
        // row that accepts long clicks.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        run.pump(500);
        // The delete item in the long-press dialog is found by the app's own string rather than by
        // its position in the menu.
        View item = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hub.getString(R.string.user_action_delete));
        // tapRow needs a row position, and getPositionForView only maps a direct child of the
        // AdapterView, so the loop climbs to that child.
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) item.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(item));
        run.pump(2000);
        // Only the 1004 request is removed, and the 1003 request must still be listed after the
        // refresh.
        assertFalse(run.api.people.requests.get(1002L).contains(1004L));
        // a refresh does not bring the row back
        AppRun.pullDown(list);
        run.pump(3000);
        // Checking after pullDown shows that the delete reached the server and not just the
        // adapter.
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Dora"));
        assertTrue(AppRun.texts(list).toString(), AppRun.texts(list).contains("Carol"));

        // Ignore all -> OK
        AppRun.tap(AppRun.byText(hub, "Ignore all"));
        run.pump(500);
        // The latest dialog is the confirmation that "Ignore all" opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppRun.tap(AppRun.byText(confirm.getWindow().getDecorView(), hub.getString(2131166008)));
        run.pump(2000);
        // Ignoring removes the request without accepting it, so 1003 must not appear among 1002's
        // friends either.
        assertFalse(run.api.people.requests.get(1002L).contains(1003L));
        assertFalse(run.api.friends.get(1002L).contains(1003L));
        AppRun.pullDown(list);
        run.pump(3000);
        AppRun.png(hub, "new_friends_cleared");
        // A positive height means the empty-list text has been laid out and shown, not merely
        // inflated and hidden.
        assertTrue(AppRun.byText(hub, hub.getString(R.string.news_no_new_friend)).getHeight() > 0);
        assertFalse(AppRun.texts(list).toString(), AppRun.texts(list).contains("Carol"));
    }

    @Test
    public void addFriendsPageShowsPeopleYouMayKnowAgainAfterLeavingTheApp() throws Exception {
        // Nothing is seeded here, so the expected name has to come from the fake server's default
        // users.
        Activity hub = hub("carol@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_add_friends));
        run.pump(3000);
        assertTrue(AppRun.texts(hub.getWindow().getDecorView()).contains("Bob"));
        // After the pause and resume, the same check is repeated, so the add-friends list must not
        // come back empty.
        leaveAndComeBack(hub);
        List<String> texts = AppRun.texts(hub.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob"));
    }

    /** A school_list as the profile's school editor stores it: one university. */
    private static Map<String, Object> university(String name) {
        // The result nests one school under "university_list", so university("X") gives
        // {university_list=[{university_id=101, university_name=X, enroll_year=2010}]}.
        Map<String, Object> school = new LinkedHashMap<String, Object>();
        school.put("university_id", 101L);
        school.put("university_name", name);
        school.put("enroll_year", 2010L);
        Map<String, Object> list = new LinkedHashMap<String, Object>();
        // Copying into an ArrayList makes the list mutable, because singletonList alone cannot be
        // changed.
        list.put("university_list", new ArrayList<Object>(Collections.singletonList(school)));
        return list;
    }

    @Test
    public void addFriendsPageListsPeopleYouMayKnowAndTheSchoolmates() throws Exception {
        // Users 1002 and 1003 share a university name while 1001 has another, so only the first of
        // these should show among the schoolmates.
        run.api.users.get(1002L).put("school_list", university("Riverside University"));
        run.api.users.get(1003L).put("school_list", university("Riverside University"));
        run.api.users.get(1001L).put("school_list", university("Hillcrest Institute"));
        Activity hub = hub("carol@example.com");
        AppRun.tap(hub.findViewById(R.id.friends_frames_add_friends));
        run.pump(3000);
        List<String> texts = AppRun.texts(hub.getWindow().getDecorView());
        // Any "(null)" in the texts would mean a suggestion row was formatted from a missing
        // field.
        assertTrue(texts.toString(), texts.contains("Bob") && !texts.toString().contains("(null)"));

        // 同学: Bob went to Carol's university, Alice did not.
        AppRun.tap(hub.findViewById(R.id.add_friend_shoolmates_layout));
        run.pump(1500);
        // follow returns the activity the hub started; when none was started, the schoolmates list
        // is read from the hub's own window.
        Activity schoolmates = run.follow(hub);
        schoolmates = schoolmates == null ? hub : schoolmates;
        run.pump(3000);
        AppRun.png(schoolmates, "schoolmates");
        texts = AppRun.texts(schoolmates.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob") && texts.contains("Riverside University"));
        // Both the other university's user and that university's name must stay off the list.
        assertFalse(texts.toString(), texts.contains("Alice") || texts.contains("Hillcrest Institute"));
    }
}
