package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Matching the phone's contacts, from the friends hub's add-friends page. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactMatchTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The phone's address book: name, number, name, number...; what ContactManager reads. */
    public static void phoneBook(final String... people) {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(columns);
                for (int i = 0; i < people.length; i += 2) {
                    rows.addRow(new Object[]{7L + i, people[i], people[i + 1]});
                }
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

    /** The activity the entry opened, or the same one when the entry pushed a fragment into it. */
    private Activity open(Activity from, int entry) throws Exception {
        AppRun.tap(from.findViewById(entry));
        run.pump(1500);
        Activity next = run.follow(from);
        run.pump(3000);
        return next == null ? from : next;
    }

    /** The hub's add-friends page of a logged-in user. */
    private Activity addFriends(String account) throws Exception {
        Activity desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        return open(desktop, R.id.friends_frames_add_friends);
    }

    @Test
    public void matchedContactsShowAsTheirUsersAndTheOthersToInvite() throws Exception {
        // Carol's account has 13800000003 (seed); the other number is nobody's.
        phoneBook("Carol Mobile", "13800000003", "Dan Plumber", "13900000009");
        Activity add = addFriends("bob@example.com");
        // Bob turned contact matching on before.
        com.meltavex.concept.android.settingManager.SettingManager.getInstance().setContactMatchOpened(true);
        Activity friends = open(add, R.id.add_friend_conract_layout);
        View agree = friends.findViewById(R.id.agree_button);
        if (agree != null && agree.isShown()) {
            AppRun.tap(agree);
            run.pump(3000);
        }
        List<String> texts = AppRun.texts(friends.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("Dan Plumber"));
        assertFalse(texts.toString(), texts.contains("Carol Mobile"));
    }

    @Test
    public void matchingShowsTheBoundPhoneAndUploadsTheAddressBook() throws Exception {
        run.api.users.get(1002L).put("mobile", "13800000002");
        phoneBook("Carol Mobile", "13800000003");
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        Activity hub = desktop;
        Activity match = open(open(hub, R.id.friends_frames_add_friends), R.id.add_friend_conract_layout);
        AppRun.tap(match.findViewById(R.id.primary_button));
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match.getString(R.string.button_ok)));
        run.pump(2000);
        List<String> texts = AppRun.texts(match.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("13800000002"));
        AppRun.tap(match.findViewById(R.id.primary_button));
        run.pump(2000);
        Map<?, ?> uploaded = (Map<?, ?>) run.api.people.contacts.get(1002L).get(0);
        assertEquals("Carol Mobile", uploaded.get("name"));
        assertEquals(Collections.singletonList("13800000003"), uploaded.get("phones"));
    }
}
