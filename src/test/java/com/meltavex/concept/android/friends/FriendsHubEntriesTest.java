package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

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
        TerminalIAcitvity.startFragment(desktop, FriendsContentsFragment.class, null);
        Activity hub = run.follow(desktop);
        run.pump(1000);
        return hub;
    }

    /** The activity the hub's entry opened, or the hub when the entry pushed a fragment into it. */
    private Activity open(Activity hub, int entry) throws Exception {
        hub.findViewById(entry).performClick();
        run.pump(1500);
        Activity next = run.follow(hub);
        run.pump(3000);
        return next == null ? hub : next;
    }

    private static List<String> texts(Activity activity) {
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /** The phone's address book holding one person: what ContactManager reads. */
    private static void phoneBook(final String name, final String number) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                rows.addRow(new Object[]{7L, name, number});
                return rows;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
    }

    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void contactMatchingShowsTheBoundPhoneAndUploadsTheAddressBook() throws Exception {
        run.api.users.get(1002L).put("mobile", "13800000002");
        phoneBook("Carol Mobile", "13800000003");
        Activity add = open(hub("bob@example.com"), R.id.friends_frames_add_friends);
        Activity match = open(add, R.id.add_friend_conract_layout);
        match.findViewById(R.id.primary_button).performClick();
        run.pump(500);
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match.getString(R.string.button_ok)).performClick();
        run.pump(2000);
        assertTrue(texts(match).toString(), texts(match).contains("13800000002"));
        match.findViewById(R.id.primary_button).performClick();
        run.pump(2000);
        Map<?, ?> uploaded = (Map<?, ?>) run.api.people.contacts.get(1002L).get(0);
        assertEquals("Carol Mobile", uploaded.get("name"));
        assertEquals(java.util.Collections.singletonList("13800000003"), uploaded.get("phones"));
    }

    @Test
    public void searchFindsAPersonOnTheServerOnceThePhoneIsLocated() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.api.people.pages.put(600000001L, "Carols Kitchen");
        Activity search = open(hub("bob@example.com"), R.id.search_friend_button);
        ((EditText) search.findViewById(R.id.keywordEt)).setText("carol");
        search.findViewById(R.id.search_cancel_btn).performClick();
        run.pump(4000);
        assertTrue(texts(search).toString(), texts(search).contains("Carol"));
        assertTrue(texts(search).toString(), texts(search).contains("Carols Kitchen"));
    }

    @Test
    public void nearbyPeopleAfterAgreeingListsAUserLocatedClose() throws Exception {
        LocationServiceTest.placeDevice(run, 39.9042, 116.4074);
        run.api.people.located.put(1003L, new long[]{39905000L, 116408000L});
        Activity nearby = open(hub("bob@example.com"), R.id.friends_frames_near);
        nearby.findViewById(R.id.lets_find_nearby_btn).performClick();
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
