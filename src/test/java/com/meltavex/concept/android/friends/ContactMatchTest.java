/*
 * Runs contact matching on the friends hub's add-friends page. It uses an address book the test
 * installs as the contacts provider and the server state in run.api. addFriends logs in, switches
 * to the third tab and opens the add-friends entry; open taps an entry and returns whichever
 * activity it led to. The tests cover matched contacts shown under their account names, a pause
 * and resume while results load, the feed's upload notice, binding a phone with the code
 * ShellMethods records, inviting a contact with no account, and uploading when a phone is already
 * bound.
 */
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
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.stubserver.ShellMethods;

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
        // Registers under ContactsContract.AUTHORITY, so every contacts query gets the same rows
        // whatever its URI, selection or order. Each name and number pair becomes a row with id 7
        // plus the pair's index, so two pairs give ids 7 and 9.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // The cursor takes the caller's projection, and MatrixCursor.addRow throws unless
                // it has exactly three columns to match the id, name and number each row supplies.
                MatrixCursor rows = new MatrixCursor(columns);
                for (int i = 0; i < people.length; i += 2) {
                    // An odd number of arguments makes people[i + 1] run past the array and throw.
                    rows.addRow(new Object[]{7L + i, people[i], people[i + 1]});
                }
                return rows;
            }

            public String getType(Uri uri) {
                return null;
            }

            // Writes are accepted and dropped: nothing is stored, insert returns null, and delete
            // and update report zero rows.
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
        // The first pump lets the tapped entry queue its start so follow can find it; the second
        // lets the new screen load its data.
        run.pump(1500);
        Activity next = run.follow(from);
        run.pump(3000);
        // A null from follow means no activity started, so the entry replaced the fragment inside
        // the same activity.
        return next == null ? from : next;
    }

    /** The hub's add-friends page of a logged-in user. */
    private Activity addFriends(String account) throws Exception {
        // The password is the account with its domain suffix replaced by -pass.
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
        // The agree prompt may not be shown, and tapping only a shown button lets the test pass
        // either way.
        if (agree != null && agree.isShown()) {
            AppRun.tap(agree);
            run.pump(3000);
        }
        List<String> texts = AppRun.texts(friends.getWindow().getDecorView());
        // Passing the texts as the message prints the whole screen when the check fails. The
        // matched number shows its account name, while the unmatched contact keeps its
        // address-book name.
        assertTrue(texts.toString(), texts.contains("Carol") && texts.contains("Dan Plumber"));
        assertFalse(texts.toString(), texts.contains("Carol Mobile"));
    }

    @Test
    public void matchedContactsStayListedWhenTheScreenTurnsOffWhileTheyLoad() throws Exception {
        phoneBook("Carol Mobile", "13800000003");
        Activity add = addFriends("bob@example.com");
        com.meltavex.concept.android.settingManager.SettingManager.getInstance().setContactMatchOpened(true);
        Activity friends = open(add, R.id.add_friend_conract_layout);
        // Unlike the first test, this one taps the agree button unconditionally, so the button
        // must be present here.
        AppRun.tap(friends.findViewById(R.id.agree_button));
        // the answer comes while the screen turns off, and the screen turns on again
        Thread.sleep(2000);
        // The sleep above lets background work finish on its own threads without running
        // main-looper tasks, so any results posted back wait on the queue. This loop then pauses
        // and resumes only the contact screen's controller, with a pump in between.
        for (org.robolectric.android.controller.ActivityController<? extends Activity> c : run.started) {
            if (c.get() == friends) {
                c.pause();
                run.pump(500);
                c.resume();
            }
        }
        run.pump(1000);
        List<String> texts = AppRun.texts(friends.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Carol"));
    }

    @Test
    public void theFeedsNoticeUploadsTheBookAndMatchingBindsAPhoneThenInvitesAContactWhoIsNoUser() throws Exception {
        // Installs on the server state; its codes map later yields the verification code sent to a
        // number.
        ShellMethods shell = ShellMethods.install(run.api);
        phoneBook("Carol Mobile", "13800000003", "Dan Plumber", "13900000009");
        Activity desktop = run.loginToDesktop("bob@example.com", "bob-pass");
        // The feed's first-open notice: Allow uploads the phone book.
        View notice = null;
        // Picks the shown dialog whose texts include the upload message; if no dialog matches,
        // notice stays null.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppRun.texts(dialog.getWindow().getDecorView())
                    .contains(desktop.getString(R.string.newsfeed_contact_upload_dialog_msg))) {
                notice = dialog.getWindow().getDecorView();
            }
        }
        AppRun.tap(AppRun.byText(notice, desktop.getString(R.string.newsfeed_contact_dailog_ok)));
        run.pump(2000);
        // User 1002's uploaded book keeps the address book's order, so index 1 is the second pair.
        List<Object> book = run.api.people.contacts.get(1002L);
        assertEquals(2, book.size());
        assertEquals("Dan Plumber", ((Map<?, ?>) book.get(1)).get("name"));

        // Bob has no phone bound: turning matching on leads to the bind screen.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        Activity match = open(open(desktop, R.id.friends_frames_add_friends), R.id.add_friend_conract_layout);
        AppRun.tap(match.findViewById(R.id.primary_button));
        run.pump(500);
        // The primary button first asks for confirmation, and its OK leads on toward the bind
        // screen.
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), match.getString(R.string.button_ok)));
        run.pump(2000);
        Activity bind = run.follow(match);
        // The bind screen may open as its own activity or inside the match activity.
        bind = bind == null ? match : bind;
        run.pump(1000);
        ((EditText) bind.findViewById(R.id.bind_mobile_phone_input)).setText("13800000002");
        AppRun.tap(bind.findViewById(R.id.bind_mobile_get_code_button));
        run.pump(2000);
        ((EditText) bind.findViewById(R.id.bind_mobile_code_input)).setText(shell.codes.get("13800000002"));
        AppRun.tap(bind.findViewById(R.id.bind_mobile_submit_button));
        run.pump(2000);
        // The server state now holds the submitted number as user 1002's mobile.
        assertEquals("13800000002", run.api.users.get(1002L).get("mobile"));
        AppRun.png(match, "contact_match_bound");
        List<String> texts = AppRun.texts(match.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("13800000002"));

        // Sync, then the matches: Dan is no user and gets an invitation.
        AppRun.tap(match.findViewById(R.id.primary_button));
        run.pump(2000);
        // Tapped a second time, after the sync, the same button opens the matches.
        AppRun.tap(match.findViewById(R.id.primary_button));
        run.pump(1500);
        Activity friends = run.follow(match);
        friends = friends == null ? match : friends;
        run.pump(2000);
        View agree = friends.findViewById(R.id.agree_button);
        if (agree != null && agree.isShown()) {
            AppRun.tap(agree);
            run.pump(3000);
        }
        AppRun.png(friends, "contact_friends");
        texts = AppRun.texts(friends.getWindow().getDecorView());
        // The name must appear exactly once, so the contact with no account is not listed twice.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "Dan Plumber"));
        View dan = AppRun.byText(friends, "Dan Plumber");
        // Climbs from the name's view to the list row, which is the direct child of the
        // AdapterView, so the invite button is looked up in that row only.
        while (!(dan.getParent() instanceof android.widget.AdapterView)) {
            dan = (View) dan.getParent();
        }
        AppRun.tap(AppRun.byText(dan, friends.getString(R.string.contact_getfriends_invite_bt)));
        run.pump(2000);
        // The server recorded one invitation for user 1002, sent to the unmatched contact's
        // number.
        assertEquals(Collections.singletonList("13900000009"), run.api.people.invitations.get(1002L));
        // Back from the matches: the screen stays matched (a plain back brings no bind result).
        friends.onBackPressed();
        run.pump(1500);
        assertEquals(match.getString(R.string.check_match),
                ((android.widget.Button) match.findViewById(R.id.primary_button)).getText().toString());
    }

    @Test
    public void matchingShowsTheBoundPhoneAndUploadsTheAddressBook() throws Exception {
        // Gives user 1002 a bound mobile before login, so the match screen can show it.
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
        // This second tap performs the upload checked below.
        AppRun.tap(match.findViewById(R.id.primary_button));
        run.pump(2000);
        // The first uploaded entry is a map holding the address-book name, with its numbers as a
        // list under phones.
        Map<?, ?> uploaded = (Map<?, ?>) run.api.people.contacts.get(1002L).get(0);
        assertEquals("Carol Mobile", uploaded.get("name"));
        assertEquals(Collections.singletonList("13800000003"), uploaded.get("phones"));
    }
}
