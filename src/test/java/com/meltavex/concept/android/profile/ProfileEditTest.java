/*
 * Drives the app's own profile info page through AppRun and checks what each edit sends and shows.
 * A test logs in, opens the info entry from the Me tab, presses a section's edit button, fills in
 * fields and taps the finishing button. It then checks the mobile.updateInfo calls recorded by the
 * fake API, the user data the server kept, and the texts on the info page. ownInfoPage reuses one
 * logged-in desktop across calls, press settles which activity an edit button ended on, and
 * lastUpdate reads the latest update's base_params.
 */
package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.info.ProfileSubInfoFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Editing one's own profile from its info page (the page the profile's info entry opens). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileEditTest {
    /**
     * Created fresh in setUp and stopped in tearDown, so no test sees another's server state.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Null until a test's first ownInfoPage call; JUnit builds a new instance for each test, so
     * each test logs in once.
     */
    private Activity desktop;

    private Activity ownInfoPage() throws Exception {
        // The first call logs in; later calls reuse the desktop and tap News before Me instead of
        // logging in again.
        if (desktop == null) {
            desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        } else {
            run.tap(desktop, "News");
        }
        // The Me tab's own profile, then its info entry.
        run.tap(desktop, "Me");
        AppRun.tap(desktop.findViewById(R.id.info));
        // Gives the info page time to load before callers read its views.
        run.pump(3000);
        return desktop;
    }

    /** The screen an edit button opened (an activity of its own, or the same one). */
    private Activity press(Activity from, View button) throws Exception {
        AppRun.tap(button);
        run.pump(1500);
        // When follow finds no newly opened activity, the edit runs inside the same one, so the
        // caller gets from back.
        Activity next = run.follow(from);
        return next == null ? from : next;
    }



    /** The views with the id under root, in layout order. */
    private static void byId(View view, int id, java.util.List<View> found) {
        // Checks the view before its children, depth first, so found keeps the order the views
        // appear in the layout; only ViewGroups are walked further.
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            byId(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** The base_params of the last updateInfo the server received. */
    private String lastUpdate() {
        // Stays null when the server got no updateInfo call; each later match overwrites it, so
        // the last call wins.
        String sent = null;
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.updateInfo".equals(call.get("method"))) {
                sent = call.get("base_params");
            }
        }
        return sent;
    }

    @Test
    public void signatureEditSendsTheTextAndTheInfoPageShowsIt() throws Exception {
        Activity info = ownInfoPage();
        AppRun.png(info, "profile_info");
        // The returned activity is where the signature field lives, whether a new screen or the
        // info page itself.
        Activity edit = press(info, info.findViewById(R.id.signature_edit_btn));
        ((EditText) edit.findViewById(R.id.signature_edit_text)).setText("Out hiking");
        run.tap(edit, "\u5b8c\u6210");
        // The sent parameters double as the failure message, so a mismatch shows what was actually
        // sent.
        assertTrue(lastUpdate(), lastUpdate().contains("\"update_user_sign\":\"Out hiking\""));
        assertTrue(AppRun.texts(info.getWindow().getDecorView()).contains("Out hiking"));
        // Reopened, the page shows the signature the server kept.
        assertTrue(AppRun.texts(ownInfoPage().getWindow().getDecorView()).contains("Out hiking"));
    }

    @Test
    public void baseInfoEditSendsOnlyTheChangedGender() throws Exception {
        Activity info = ownInfoPage();
        Activity edit = press(info, info.findViewById(R.id.section_edit));
        // The stored gender (0) shows as female; the user switches to male.
        AppRun.tap(edit.findViewById(R.id.radio_male));
        run.tap(edit, "\u5b8c\u6210");
        String sent = lastUpdate();
        // Only the changed field is sent: the gender key is present and the untouched birthday is
        // absent.
        assertTrue(sent, sent.contains("\"update_gender\"") && !sent.contains("update_birthday"));
        // The server keeps it as the profile's gender (1 male), and a reopened editor starts there.
        assertEquals(1L, run.api.users.get(1001L).get("gender"));
        Activity page = ownInfoPage();
        Activity again = press(page, page.findViewById(R.id.section_edit));
        // The male button already checked shows the editor starts from the kept gender.
        assertTrue(((android.widget.RadioButton) again.findViewById(R.id.radio_male)).isChecked());
    }

    @Test
    public void workEditAddsAWorkplaceAndSendsTheList() throws Exception {
        Activity info = ownInfoPage();
        java.util.List<View> editButtons = new java.util.ArrayList<View>();
        // Collects every section edit button in layout order; index 3 is the work section.
        byId(info.getWindow().getDecorView(), R.id.section_edit, editButtons);
        // The sections in order: base info, schools, interests, work.
        Activity works = press(info, editButtons.get(3));
        run.tap(works, "\u6dfb\u52a0");
        Activity fill = run.follow(works);
        // The add step may open a new screen or stay on the list screen, as in press.
        fill = fill == null ? works : fill;
        ((EditText) fill.findViewById(R.id.edit_work_name_text)).setText("Acme Labs");
        AppRun.tap(fill.findViewById(R.id.edit_work_start_time));
        run.pump(500);
        // Tapping the start time opens a dialog; its positive button accepts the value it shows.
        AppRun.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        run.pump(500);
        run.tap(fill, "\u5b8c\u6210");
        assertTrue(lastUpdate(), lastUpdate().contains("Acme Labs"));
    }

    @Test
    public void interestsEditShowsTheKeptLikesAndSendsTheNewOnes() throws Exception {
        Map<String, Object> likes = new java.util.LinkedHashMap<String, Object>();
        likes.put("interest", "Kites");
        // Seeds the server's personal_info for user 1001 with one interest before the page loads
        // it.
        run.api.users.get(1001L).put("personal_info", likes);
        Activity info = ownInfoPage();
        java.util.List<View> editButtons = new java.util.ArrayList<View>();
        byId(info.getWindow().getDecorView(), R.id.section_edit, editButtons);
        // The sections in order: base info, schools, interests, work.
        Activity edit = press(info, editButtons.get(2));
        AppRun.png(edit, "profile_edit_likes");
        assertEquals("Kites", ((EditText) edit.findViewById(R.id.interest_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.book_text)).setText("Moby Dick");
        run.tap(edit, "\u5b8c\u6210");
        Map<?, ?> kept = (Map<?, ?>) run.api.users.get(1001L).get("personal_info");
        assertEquals("Moby Dick", kept.get("book"));
        // The server keeps both the new book and the untouched interest, so the edit did not drop
        // the kept like.
        assertEquals("Kites", kept.get("interest"));
        AppRun.png(info, "profile_info_likes");
        assertTrue(AppRun.texts(info.getWindow().getDecorView()).toString(), AppRun.texts(info.getWindow().getDecorView()).contains("Moby Dick"));
    }
}
