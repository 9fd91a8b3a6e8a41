/*
 * Exercises the friends hub's server-backed entries against the server state in run.api and a
 * device location set by LocationServiceTest.placeDevice. It covers search sent by the keyboard's
 * Enter and by the action button without a location fix, and nearby people with consent, a gender
 * filter and clearing the location. It also covers page discovery with a page profile's follow,
 * unfollow and message, and the friend search opened from the profile's page screen. hub logs in
 * and switches to the third tab, open taps an entry and returns the activity it led to or the hub,
 * and calls counts recorded server calls by method. inTopWindow and pngWithPopup reach popup
 * windows, which an activity's decor view does not contain.
 */
package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.search.SearchFriendManager;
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
        // Gives the tab switch time to show the hub before an entry is tapped.
        run.pump(1000);
        return desktop;
    }

    /** The activity the hub's entry opened, or the hub when the entry pushed a fragment into it. */
    private Activity open(Activity hub, int entry) throws Exception {
        AppRun.tap(hub.findViewById(entry));
        run.pump(1500);
        Activity next = run.follow(hub);
        run.pump(3000);
        // A null from follow means the entry replaced the fragment inside the hub's own activity.
        return next == null ? hub : next;
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /** The view with the id in the window shown last that has it (a popup's window, say). */
    private static View inTopWindow(int id) {
        // Reads WindowManagerGlobal's private mViews list by reflection; it holds the root view of
        // each attached window, in the order the windows were added.
        List<View> roots = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        // Walking from the end returns the match in the newest window and skips hidden matches; an
        // id that no window shows fails the test.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    /** The activity's window with the popup's window drawn over it where it shows. */
    private static void pngWithPopup(Activity activity, View popup, String name) throws Exception {
        java.io.File file = AppRun.png(activity, name);
        // Decoding a file this way gives an immutable bitmap, and a Canvas needs a mutable one,
        // hence the copy.
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile(file.getPath())
                .copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        android.graphics.Canvas canvas = new android.graphics.Canvas(shot);
        int[] at = new int[2];
        // The popup is drawn at its on-screen position over the saved screenshot, which is then
        // written back to the same file.
        popup.getLocationOnScreen(at);
        canvas.translate(at[0], at[1]);
        popup.draw(canvas);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private static int calls(AppRun run, String method) {
        int asked = 0;
        for (Map<String, String> call : run.api.calls()) {
            // Adds one for each call whose method name equals the given one, and returns zero when
            // no such call was made.
            asked += method.equals(call.get("method")) ? 1 : 0;
        }
        return asked;
    }



    @Test
    public void searchByEnterFindsAPersonOnceOnTheServerOnceThePhoneIsLocated() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        // Page 600000001's name also contains the keyword, so the results hold one person and one
        // page.
        run.api.people.pages.put(600000001L, "Carols Kitchen");
        Activity search = open(hub("bob@example.com"), R.id.search_friend_button);
        AppRun.png(search, "friend_search");
        // The action button shows the cancel its click does until a name is typed.
        Button action = (Button) search.findViewById(R.id.search_cancel_btn);
        // Checked before any text is typed, while the button's label is the cancel string.
        assertTrue(action.isShown() && action.getWidth() > 0);
        assertEquals(search.getString(R.string.friends_cancel), action.getText().toString());
        EditText box = (EditText) search.findViewById(R.id.keywordEt);
        // The box is focused first so the Enter key events below go to it.
        box.requestFocus();
        box.setText("carol");
        // Enter as a keyboard sends it: key down, then key up.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        run.pump(4000);
        AppRun.png(search, "friend_search_results");
        // Counts search calls the same way calls does; exactly one shows that the key-down and
        // key-up pair sent a single search.
        int asked = 0;
        for (Map<String, String> call : run.api.calls()) {
            asked += "mobile.searchFriends".equals(call.get("method")) ? 1 : 0;
        }
        assertEquals(1, asked);
        // The person and the page each appear once in the results.
        assertEquals(texts(search).toString(), 1, java.util.Collections.frequency(texts(search), "Carol"));
        assertEquals(texts(search).toString(), 1, java.util.Collections.frequency(texts(search), "Carols Kitchen"));
    }

    @Test
    public void searchWithoutALocationFixStillFindsAPerson() throws Exception {
        // Adds users 1004 and 1005 whose names contain the keyword, which makes three matches
        // together with the seeded one.
        for (long uid = 1004; uid <= 1005; uid++) {
            Map<String, Object> carol = new java.util.concurrent.ConcurrentHashMap<String, Object>();
            carol.put("uid", uid);
            carol.put("name", uid == 1004 ? "Caroline" : "Carolyn");
            carol.put("head_url", "");
            run.api.users.put(uid, carol);
        }
        Activity search = open(hub("bob@example.com"), R.id.search_friend_button);
        ((EditText) search.findViewById(R.id.keywordEt)).setText("carol");
        // With text in the box, the same button starts the search.
        AppRun.tap(search.findViewById(R.id.search_cancel_btn));
        // The phone gives no fix: the locate times out (20 s) and the search goes out without it.
        run.pump(1000);
        // Moves the main looper's clock 21 seconds ahead, past the 20-second locate timeout, so
        // the search proceeds without a fix.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        run.pump(4000);
        assertTrue(texts(search).toString(), texts(search).contains("Carol"));
        // Three people match: below them a "more" row opens the full list of the server's results.
        android.widget.ListView list = (android.widget.ListView) search.findViewById(R.id.search_friend_listview);
        // Scrolls to the last row so the more row is laid out, because findViewById on a list only
        // finds rows that are currently attached.
        list.setSelection(list.getCount() - 1);
        run.pump(500);
        AppRun.png(search, "friend_search_more_row");
        View more = list.findViewById(R.id.button_ok);
        // button_ok sits inside the more row, and its parent is the row that takes the tap.
        AppRun.tap((View) more.getParent());
        run.pump(1500);
        Activity results = run.follow(search);
        run.pump(3000);
        AppRun.png(results, "friend_search_more");
        assertTrue(texts(results).toString(), texts(results).containsAll(java.util.Arrays.asList("Carol", "Caroline", "Carolyn")));
    }

    @Test
    public void nearbyPeopleAfterAgreeingListsUsersLocatedCloseFilteredByGender() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        // Located coordinates are stored as degrees times a million, so 39905000 means 39.905;
        // users 1001 and 1002 are placed a short way from the device.
        run.api.people.located.put(1001L, new long[]{39905000L, 116408000L});
        run.api.people.located.put(1002L, new long[]{39905000L, 116408000L});
        Activity nearby = open(hub("carol@example.com"), R.id.friends_frames_near);
        // Only this tap gives consent; the next test checks that nothing is sent before it.
        AppRun.tap(nearby.findViewById(R.id.lets_find_nearby_btn));
        run.pump(4000);
        // The device's 39.9042 and 116.4074 are stored for user 1003 as 39904200 and 116407400.
        assertArrayEquals(new long[]{39904200L, 116407400L}, run.api.people.located.get(1003L));
        assertTrue(texts(nearby).toString(), texts(nearby).contains("Alice") && texts(nearby).contains("Bob"));
        // The title bar icon is read from the current fragment's private titleBarIcon field by
        // reflection.
        View settings = (View) org.robolectric.util.ReflectionHelpers.getField(
                ((com.meltavex.concept.android.ui.base.BaseActivity) nearby).getCurrentFragment(), "titleBarIcon");
        // The title icon's filter: Women lists only Alice, Men only Bob.
        AppRun.tap(settings);
        run.pump(500);
        pngWithPopup(nearby, inTopWindow(R.id.nearby_female_layout).getRootView(), "nearby_filter_popup");
        // The filter popup's female row shows the matching string resource.
        assertEquals(nearby.getString(R.string.v5_10_nearby_users_find_female),
                ((android.widget.TextView) inTopWindow(R.id.nearby_female_layout)).getText().toString());
        AppRun.tap(inTopWindow(R.id.nearby_female_layout));
        // Polls in 500 ms steps, at most 20 times, until only the expected person is listed; the
        // assertion after the loop reports if that never happens.
        for (int i = 0; i < 20 && !(texts(nearby).contains("Alice") && !texts(nearby).contains("Bob")); i++) {
            run.pump(500);
        }
        AppRun.png(nearby, "nearby_women");
        assertTrue(texts(nearby).toString(), texts(nearby).contains("Alice") && !texts(nearby).contains("Bob"));
        AppRun.tap(settings);
        run.pump(500);
        AppRun.tap(inTopWindow(R.id.nearby_male_layout));
        for (int i = 0; i < 20 && !(texts(nearby).contains("Bob") && !texts(nearby).contains("Alice")); i++) {
            run.pump(500);
        }
        assertTrue(texts(nearby).toString(), texts(nearby).contains("Bob") && !texts(nearby).contains("Alice"));
        // Settings -> clear my location -> OK: the server forgets where Carol is, so others no
        // longer find her nearby.
        AppRun.tap(settings);
        run.pump(500);
        AppRun.png(nearby, "nearby_settings");
        // The delete row asks for confirmation, and its submit button sends the request.
        AppRun.tap(inTopWindow(R.id.delete_nearby_info_layout));
        run.pump(500);
        AppRun.tap(AppRun.byText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                nearby.getString(R.string.setting_dialog_submit)));
        run.pump(2000);
        // User 1003's location is gone from the server state, while another user's location is
        // kept.
        assertTrue(run.api.people.located.toString(), !run.api.people.located.containsKey(1003L));
        assertTrue(run.api.people.located.containsKey(1002L));
    }

    @Test
    public void nearbyPeopleSendNoLocationBeforeTheUserAgrees() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        Activity nearby = open(hub("bob@example.com"), R.id.friends_frames_near);
        // The consent button is still showing, so the user has not agreed yet.
        assertTrue(nearby.findViewById(R.id.lets_find_nearby_btn).isShown());
        // No recorded call may be a locate or a nearby-users request, and the server must hold no
        // locations.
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
        // User 1002 already follows page 600000002, so discovery must list only the other page.
        run.api.people.fans.put(600000002L, java.util.Collections.synchronizedSet(
                new java.util.HashSet<Long>(java.util.Collections.singleton(1002L))));
        // The page owns a group.
        Map<String, Object> group = new java.util.LinkedHashMap<String, Object>();
        // Group 801 is owned by page 600000001 and has the page as its only member; the page
        // profile shows it.
        group.put("group_id", 801L);
        group.put("group_name", "Jazz Fans");
        group.put("group_description", "Listening together");
        group.put("group_type", 1L);
        group.put("group_img_url", "");
        group.put("owner_id", 600000001L);
        run.api.lbs.groups.put(801L, group);
        run.api.lbs.members.put(801L, java.util.Collections.synchronizedSet(new java.util.HashSet<Long>(
                java.util.Collections.singleton(600000001L))));
        Activity pages = open(hub("bob@example.com"), R.id.friends_frames_page_discovery);
        assertTrue(texts(pages).toString(), texts(pages).contains("Jazz Daily"));
        assertTrue(texts(pages).toString(), !texts(pages).contains("Chess Corner"));

        // The page's profile: its batch asks for the page's groups, and the group row shows the first.
        run.tap(pages, "Jazz Daily");
        Activity page = run.follow(pages);
        run.pump(3000);
        AppRun.png(page, "page_profile");
        // The page has no news yet: the words lie under the tile row, not over it.
        int[] words = new int[2], tiles = new int[2];
        // In window y coordinates, the empty-feed words must start at or below the tile row's
        // bottom.
        AppRun.byText(page, page.getString(R.string.feed_empty_tips)).getLocationInWindow(words);
        page.findViewById(R.id.hmenu).getLocationInWindow(tiles);
        assertTrue(words[1] >= tiles[1] + page.findViewById(R.id.hmenu).getHeight());
        assertTrue(page.findViewById(R.id.page_chat_group_info).isShown());
        assertEquals("Jazz Fans", ((android.widget.TextView) page.findViewById(R.id.group_name)).getText().toString());
        // The page profile asks for the page's groups exactly once.
        assertEquals(1, calls(run, "mobile.getPageGroups"));

        // 关注 makes Bob a fan; the menu's 取消关注 then unfollows.
        AppRun.tap(page.findViewById(R.id.leftActionLayout));
        run.pump(2000);
        // The left action button made user 1002 a fan of the page on the server.
        assertTrue(run.api.people.fans.get(600000001L).contains(1002L));
        AppRun.tap(page.findViewById(R.id.menu));
        run.pump(500);
        // The unfollow row is found by its text in the latest dialog's list, then tapped by its
        // position in that AdapterView.
        View unfollow = AppRun.byText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u53d6\u6d88\u5173\u6ce8");
        android.widget.AdapterView<?> menu = (android.widget.AdapterView<?>) unfollow.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(unfollow));
        run.pump(2000);
        // The toast text is compared exactly as the code spells it.
        assertEquals("\u53d6\u6d88\u5173\u6ce8\u6210\u529f", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!run.api.people.fans.get(600000001L).contains(1002L));

        // 留言: the publisher's text is left on the page.
        AppRun.tap(page.findViewById(R.id.rightActionLayout));
        run.pump(1000);
        // The right action button opens the publisher activity, whose send button is found by its
        // text.
        Activity publisher = run.follow(page);
        ((EditText) publisher.findViewById(R.id.input_publisher_edit)).setText("great set last night");
        AppRun.tap(AppRun.byText(publisher, "\u53d1\u9001"));
        run.pump(2000);
        assertEquals(page.getString(R.string.send_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The server keeps the text as the first message left on page 600000001.
        assertEquals("great set last night", run.api.people.gossips.get(600000001L).get(0).get("content"));

        // The 留言 tile lists it.
        AppRun.tap(page.findViewById(R.id.gossip));
        run.pump(3000);
        Activity gossip = run.follow(page);
        // The message list may open as its own activity or inside the page's activity.
        gossip = gossip == null ? page : gossip;
        AppRun.png(gossip, "page_gossip");
        assertTrue(texts(gossip).toString(), texts(gossip).contains("great set last night"));
    }

    /** The profile's page screen, after its "Friend requests" was tapped to open the friend search. */
    private Activity pageScreen() throws Exception {
        // Logs in as user 1001 and opens the Me tab.
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.tap(desktop, "Me");
        run.pump(2000);
        // The profile's 公共主页 tile opens the page screen; its "Friend requests" the friend search.
        View tile = desktop.findViewById(R.id.pagefriend);
        // The tile row scrolls sideways; the 公共主页 tile is its last.
        ((android.widget.HorizontalScrollView) tile.getParent().getParent()).scrollTo(tile.getRight(), 0);
        // The tile row scrolls sideways and the target tile is its last, so the scroll above
        // brings it into view before the tap.
        run.pump(300);
        AppRun.tap(tile);
        run.pump(1500);
        Activity pages = run.follow(desktop);
        pages = pages == null ? desktop : pages;
        run.pump(2000);
        // The page screen's action text opens the friend search, which the callers then follow
        // from the returned activity.
        AppRun.tap(pages.findViewById(R.id.action_text));
        run.pump(1500);
        return pages;
    }

    @Test
    public void friendRequestsOnThePageScreenSearchTheFriendsFromTheServer() throws Exception {
        Activity pages = pageScreen();
        // The friends the server sends wait while a filter holds the list.
        SearchFriendManager manager = SearchFriendManager.getInstance();
        Activity search;
        // Holding SearchFriendManager's monitor keeps any code that synchronizes on it waiting,
        // and the list is checked to be still empty while the monitor is held.
        synchronized (manager) {
            search = run.follow(pages);
            run.pump(3000);
            // Exactly one online-friends request went out while the monitor was held.
            assertEquals(1, calls(run, "mobile.getOnlineFriends"));
            assertTrue(manager.isFriendListEmpty());
        }
        run.pump(1000);
        EditText box = (EditText) search.findViewById(R.id.keywordEt);
        box.requestFocus();
        box.setText("carol");
        // Filtering happens on the phone: the name appears without any search request being sent
        // to the server.
        run.pump(2000);
        AppRun.png(search, "page_friend_search");
        assertTrue(texts(search).toString(), texts(search).contains("Carol"));
        assertEquals(0, calls(run, "mobile.searchFriends"));
    }

    @Test
    public void friendSearchLeftAndReturnedToWhileFriendsLoadListsEachFriendOnce() throws Exception {
        Activity pages = pageScreen();
        SearchFriendManager manager = SearchFriendManager.getInstance();
        Activity search;
        synchronized (manager) {
            search = run.follow(pages);
            run.pump(3000);
            // Leaving the app and coming back before the friends have arrived loads them again.
            for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
                if (c.get() == search) {
                    // Stops and restarts the search screen while the monitor is still held, so it
                    // asks for the friends again before the first answer is stored.
                    c.pause().stop().restart().resume();
                }
            }
            run.pump(3000);
            assertTrue(manager.isFriendListEmpty());
        }
        run.pump(2000);
        // More than one online-friends request shows that the restart asked again.
        assertTrue(calls(run, "mobile.getOnlineFriends") > 1);
        EditText box = (EditText) search.findViewById(R.id.keywordEt);
        box.requestFocus();
        box.setText("carol");
        run.pump(2000);
        List<String> texts = texts(search);
        // Both answers arrive once the monitor is released, yet the filtered list shows the name
        // exactly once.
        assertEquals(texts.toString(), 1, java.util.Collections.frequency(texts, "Carol"));
    }
}
