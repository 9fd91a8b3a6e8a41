package com.meltavex.concept.android.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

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

    /** The activity the entry opened, or the same one when the entry pushed a fragment into it. */
    private Activity open(Activity from, int entry) throws Exception {
        from.findViewById(entry).performClick();
        run.pump(1500);
        Activity next = run.follow(from);
        run.pump(3000);
        return next == null ? from : next;
    }

    @Test
    public void matchingShowsTheBoundPhoneAndUploadsTheAddressBook() throws Exception {
        run.api.users.get(1002L).put("mobile", "13800000002");
        phoneBook("Carol Mobile", "13800000003");
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        TerminalIAcitvity.startFragment(desktop, FriendsContentsFragment.class, null);
        Activity hub = run.follow(desktop);
        run.pump(1000);
        Activity match = open(open(hub, R.id.friends_frames_add_friends), R.id.add_friend_conract_layout);
        match.findViewById(R.id.primary_button).performClick();
        run.pump(500);
        Screens.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match.getString(R.string.button_ok)).performClick();
        run.pump(2000);
        List<String> texts = AppRun.texts(match.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("13800000002"));
        match.findViewById(R.id.primary_button).performClick();
        run.pump(2000);
        Map<?, ?> uploaded = (Map<?, ?>) run.api.people.contacts.get(1002L).get(0);
        assertEquals("Carol Mobile", uploaded.get("name"));
        assertEquals(Collections.singletonList("13800000003"), uploaded.get("phones"));
    }
}
