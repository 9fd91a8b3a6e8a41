package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbs.LocationServiceTest;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

/** The friends hub's entries that need the server or the phone: search, nearby people, pages. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FriendsHubEntriesTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity hub(String account) throws Exception {
        Activity desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        // The desktop's Friends tab.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        return desktop;
    }

    /** The activity the hub's entry opened, or the hub when the entry pushed a fragment into it. */
    private Activity open(Activity hub, int entry) throws Exception {
        AppRun.tap(hub.findViewById(entry));
        run.pump(1500);
        Activity next = run.follow(hub);
        run.pump(3000);
        return next == null ? hub : next;
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }



    @Test
    public void searchByEnterFindsAPersonOnceOnTheServerOnceThePhoneIsLocated() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.api.people.pages.put(600000001L, "Carols Kitchen");
        Activity search = open(hub("bob@example.com"), R.id.search_friend_button);
        AppRun.png(search, "friend_search");
        // The action button shows the cancel its click does until a name is typed.
        Button action = (Button) search.findViewById(R.id.search_cancel_btn);
        assertTrue(action.isShown() && action.getWidth() > 0);
        assertEquals(search.getString(R.string.friends_cancel), action.getText().toString());
        EditText box = (EditText) search.findViewById(R.id.keywordEt);
        box.requestFocus();
        box.setText("carol");
        // Enter as a keyboard sends it: key down, then key up.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        run.pump(4000);
        AppRun.png(search, "friend_search_results");
        int asked = 0;
        for (Map<String, String> call : run.api.calls()) {
            asked += "mobile.searchFriends".equals(call.get("method")) ? 1 : 0;
        }
        assertEquals(1, asked);
        assertEquals(texts(search).toString(), 1, java.util.Collections.frequency(texts(search), "Carol"));
        assertEquals(texts(search).toString(), 1, java.util.Collections.frequency(texts(search), "Carols Kitchen"));
    }

    @Test
    public void searchWithoutALocationFixStillFindsAPerson() throws Exception {
        Activity search = open(hub("bob@example.com"), R.id.search_friend_button);
        ((EditText) search.findViewById(R.id.keywordEt)).setText("carol");
        AppRun.tap(search.findViewById(R.id.search_cancel_btn));
        // The phone gives no fix: the locate times out (20 s) and the search goes out without it.
        run.pump(1000);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        run.pump(4000);
        assertTrue(texts(search).toString(), texts(search).contains("Carol"));
    }

    @Test
    public void nearbyPeopleAfterAgreeingListsAUserLocatedClose() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.api.people.located.put(1003L, new long[]{39905000L, 116408000L});
        Activity nearby = open(hub("bob@example.com"), R.id.friends_frames_near);
        AppRun.tap(nearby.findViewById(R.id.lets_find_nearby_btn));
        run.pump(4000);
        assertArrayEquals(new long[]{39904200L, 116407400L}, run.api.people.located.get(1002L));
        assertTrue(texts(nearby).toString(), texts(nearby).contains("Carol"));
    }

    @Test
    public void nearbyPeopleSendNoLocationBeforeTheUserAgrees() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        Activity nearby = open(hub("bob@example.com"), R.id.friends_frames_near);
        assertTrue(nearby.findViewById(R.id.lets_find_nearby_btn).isShown());
        for (Map<String, String> call : run.api.calls()) {
            assertTrue(call.toString(), !"mobile.locate".equals(call.get("method"))
                    && !"mobile.getNearbyUsers".equals(call.get("method")));
        }
        assertTrue(run.api.people.located.isEmpty());
    }

    @Test
    public void pageDiscoveryListsThePagesTheUserDoesNotFollow() throws Exception {
        run.api.people.pages.put(600000001L, "Jazz Daily");
        run.api.people.pages.put(600000002L, "Chess Corner");
        run.api.people.fans.put(600000002L, java.util.Collections.synchronizedSet(
                new java.util.HashSet<Long>(java.util.Collections.singleton(1002L))));
        Activity pages = open(hub("bob@example.com"), R.id.friends_frames_page_discovery);
        assertTrue(texts(pages).toString(), texts(pages).contains("Jazz Daily"));
        assertTrue(texts(pages).toString(), !texts(pages).contains("Chess Corner"));
    }
}
