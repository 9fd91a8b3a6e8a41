/*
 * Tests the phone-contacts import screen against PhoneBook, a content provider registered under
 * the system contacts authority. PhoneBook serves its seeded phone rows to every query and records
 * the display names the app inserts. The tests launch the import fragment directly, with the phone
 * and recommended contact lists it should show. The import tests pick all entries, check the
 * import button's count and wait for the names written back. The recommendation tests open the
 * recommended tab and check that a friend request reaches the fake API, also after a pause and
 * resume, and that Back returns to the import tab.
 */
package com.meltavex.concept.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The phone-contacts screen: the phone's entries listed, all picked with one tap, and written back on import. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactImportTest {
    /**
     * Each test creates its own run as its first step, and tearDown stops it.
     */
    private AppRun run;

    /** The phone's address book as the system contacts provider serves it: phone rows, and the names an import inserts. */
    public static class PhoneBook extends ContentProvider {
        /**
         * These lists are static so that the test and the provider instance Robolectric creates
         * both see them. Each entry is {display name, number}, and tearDown clears both lists
         * after every test.
         */
        static final List<String[]> phones = new ArrayList<String[]>();
        static final List<String> savedNames = new ArrayList<String>();
        /**
         * Counts inserted rows for the ids returned; it starts at 0, so the first insert gets id
         * 1.
         */
        private long next;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row has exactly three values, so only a three-column projection works;
            // MatrixCursor rejects a row whose length differs from its column count.
            MatrixCursor rows = new MatrixCursor(projection); // contact_id, display_name, number
            // The uri, selection, arguments and order are ignored, so every query returns all
            // seeded rows.
            for (int i = 0; i < phones.size(); i++) {
                // contact_id is the 1-based position: the first seeded entry gets 1, the second 2.
                rows.addRow(new Object[] { i + 1, phones.get(i)[0], phones.get(i)[1] });
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only structured-name rows are recorded. Phone rows and any other data rows still get
            // an id, but they leave savedNames unchanged.
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(values.getAsString(ContactsContract.Data.MIMETYPE))) {
                savedNames.add(values.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
            // Every insert, recorded or not, returns the request uri with the next id appended: 1,
            // then 2, and so on.
            return ContentUris.withAppendedId(uri, ++next);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        PhoneBook.phones.clear();
        PhoneBook.savedNames.clear();
        run.stop();
    }

    @Test
    public void phoneContactsPickedAllAreImportedAfterThePagePauses() throws Exception {
        run = new AppRun();
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        PhoneBook.phones.add(new String[] { "Dora", "555-0101" });
        PhoneBook.phones.add(new String[] { "Evan", "555-0102" });
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // No control opens this screen: nothing in the app calls ContactImportContentFragment.launch.
        ContactImportContentFragment.launch(desktop, false, ContactManager.getInstance(run.app).getContacts(), new Contact[0]);
        run.pump(1000);
        // follow can return null; the fragment is then taken to sit in the desktop activity, so
        // later lookups search that activity.
        Activity screen = run.follow(desktop);
        screen = screen == null ? desktop : screen;
        run.pump(1000);
        List<String> texts = AppRun.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Dora") && texts.contains("555-0102"));
        // Select all picks both seeded entries, which is what the "(2)" in the button label
        // checked below counts.
        AppRun.tap(AppRun.byText(screen, screen.getString(R.string.sync_select_all)));
        // the screen turns off and on again: the picked contacts stay listed
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
        run.pump(1000);
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("Dora"));
        Button importButton = (Button) screen.findViewById(R.id.import_btn);
        // Label plus "(2)": both picks survived the pause.
        assertEquals(screen.getString(R.string.import_now) + "(2)", importButton.getText().toString());
        run.pump(300);
        AppRun.png(screen, "contact_import");
        AppRun.tap(importButton);
        // Polls up to 20 times at 500 ms each, about 10 s of run time, and stops once two names
        // are in.
        for (int i = 0; i < 20 && PhoneBook.savedNames.size() < 2; i++) {
            run.pump(500);
        }
        // The names must be written in the same order they were listed.
        assertEquals("[Dora, Evan]", PhoneBook.savedNames.toString());
    }

    /** Import tapped twice quickly: each picked contact is written once. */
    @Test
    public void aQuickSecondTapOnImportWritesNoContactTwice() throws Exception {
        run = new AppRun();
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("alice@example.com", "alice-pass");
        PhoneBook.phones.add(new String[] { "Dora", "555-0101" });
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ContactImportContentFragment.launch(desktop, false, ContactManager.getInstance(run.app).getContacts(), new Contact[0]);
        run.pump(1000);
        AppRun.tap(AppRun.byText(desktop, desktop.getString(R.string.sync_select_all)));
        Button importButton = (Button) desktop.findViewById(R.id.import_btn);
        AppRun.tap(importButton);
        // The second tap follows the first with no pump between them.
        AppRun.tap(importButton);
        run.pump(3000);
        // One picked contact must yield exactly one written name.
        assertEquals("[Dora]", PhoneBook.savedNames.toString());
    }

    @Test
    public void recommendedPersonFromThePhoneIsAskedAsFriend() throws Exception {
        run = new AppRun();
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("bob@example.com", "bob-pass");
        Contact carol = new Contact();
        carol.id = 1003;
        carol.name = "Carol";
        carol.addPhone("13800000003");
        // No phone contacts and one recommended contact, so only the recommended tab has a row.
        ContactImportContentFragment.launch(desktop, false, new Contact[0], new Contact[] { carol });
        run.pump(1000);
        run.tap(desktop, desktop.getString(R.string.title_recommend));
        AppRun.png(desktop, "contact_recommend");
        View row = (View) AppRun.byText(desktop, "Carol").getParent();
        // The row is the parent of the name's view, and its button is the one that sends the
        // friend request.
        AppRun.tap(row.findViewById(R.id.button));
        run.pump(2000);
        // requests is keyed by the asked account's id; 1002 must be among those asking 1003.
        assertTrue(run.api.people.requests.get(1003L).contains(1002L));
    }

    @Test
    public void backKeyOnTheRecommendedPageReturnsToTheImportPage() throws Exception {
        run = new AppRun();
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("bob@example.com", "bob-pass");
        Contact carol = new Contact();
        carol.id = 1003;
        carol.name = "Carol";
        carol.addPhone("13800000003");
        ContactImportContentFragment.launch(desktop, false, new Contact[0], new Contact[] { carol });
        run.pump(1000);
        run.tap(desktop, desktop.getString(R.string.title_recommend));
        assertTrue(AppRun.texts(desktop.getWindow().getDecorView()).contains("Carol"));
        // Sends a key down and then a key up, the pair a real Back press produces.
        desktop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        desktop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run.pump(1000);
        // Back must leave the activity running and return it to the import tab, not close it.
        assertFalse(desktop.isFinishing());
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        assertFalse(texts.toString(), texts.contains("Carol"));
        assertTrue(texts.toString(), texts.contains(desktop.getString(R.string.title_recommend)));
    }

    @Test
    public void recommendedPeopleAreStillListedAfterThePagePausesAndResumes() throws Exception {
        run = new AppRun();
        BaseActivity desktop = (BaseActivity) run.loginToDesktop("bob@example.com", "bob-pass");
        Contact carol = new Contact();
        carol.id = 1003;
        carol.name = "Carol";
        carol.addPhone("13800000003");
        ContactImportContentFragment.launch(desktop, false, new Contact[0], new Contact[] { carol });
        run.pump(1000);
        run.tap(desktop, desktop.getString(R.string.title_recommend));
        // the screen turns off and on again
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            if (c.get() == desktop) {
                // Only the controller of the desktop activity is paused and resumed; the row is
                // looked up again afterwards.
                c.pause().resume();
            }
        }
        run.pump(1000);
        View row = (View) AppRun.byText(desktop, "Carol").getParent();
        AppRun.tap(row.findViewById(R.id.button));
        run.pump(2000);
        assertTrue(run.api.people.requests.get(1003L).contains(1002L));
    }
}
