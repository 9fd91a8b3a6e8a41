/*
 * Drives the own-profile path from the Me tab's info page through the schools editor, the level
 * choice, the fill screen and the school search, then checks what the stub API server stores. Each
 * step goes through press, which taps a view, pumps the main loop and follows any activity the tap
 * started, so the next step works on whichever screen is current. The search screen's result
 * reaches the fill screen through a reflective onActivityResult call. Department and year then
 * come from dialogs, and the escaped finish label saves. One test checks the stored and
 * redisplayed school; the other makes the first save fail and inspects what the retry sends.
 */
package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.profile.info.ProfileSubInfoFragment;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.stubserver.ApiServer;
import com.meltavex.concept.stubserver.MiniJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Adding a school to one's own profile: the schools editor, its level choice, fill and search screens. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSchoolEditTest {
    /**
     * Created anew before each test and stopped after it; every helper and test reaches the app
     * and the stub server (run.api) through it.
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

    /** The screen the view opened (an activity of its own, or the same one). */
    private Activity press(Activity from, View view) throws Exception {
        AppRun.tap(view);
        run.pump(2000);
        Activity next = run.follow(from);
        // follow gives null when the tap started no new activity, as when the view opens a
        // fragment in the same window; the caller then keeps working on from.
        return next == null ? from : next;
    }

    /**
     * Returns the desktop itself, because the info page opens inside it, so later lookups search
     * the desktop's window. It can be called again after other screens were opened, which is how
     * the first test reloads the page.
     */
    private Activity ownInfoPage(Activity desktop) throws Exception {
        // From another tab to the Me tab's own profile, then its info entry.
        run.tap(desktop, "News");
        run.tap(desktop, "Me");
        AppRun.tap(desktop.findViewById(R.id.info));
        run.pump(3000);
        return desktop;
    }

    /**
     * Depth-first with the parent before its children, so found keeps tree order, which the
     * edits.get(1) lookups rely on. For a view that is not a ViewGroup the loop condition fails at
     * once and only the id check runs.
     */
    private static void byId(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            byId(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /**
     * Searches for a university by keyword, picks the first hit, a department and a year, and
     * saves. It then checks both the stub server's record for user 1001 and the reloaded info
     * page.
     */
    @Test
    public void aSearchedUniversityWithItsDepartmentIsStoredAndShownAgain() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity info = ownInfoPage(desktop);
        List<View> edits = new java.util.ArrayList<View>();
        // Collects every section edit control in tree order; the index 1 used on the next line
        // depends on that order.
        byId(info.getWindow().getDecorView(), R.id.section_edit, edits);
        // The sections in order: base info, schools, interests, work.
        Activity schools = press(info, edits.get(1));
        // The button found by its escaped label opens the level choice; the university entry then
        // opens the fill screen, and its school-name field opens the search screen.
        Activity levels = press(schools, AppRun.byText(schools, "\u6dfb\u52a0"));
        Activity fill = press(levels, levels.findViewById(R.id.university));
        Activity search = press(fill, fill.findViewById(R.id.edit_school_name_text));
        ((EditText) search.findViewById(R.id.profile_search_keyword)).setText("River");
        // The pump lets the keyword's search reach the stub server and fill profile_search_list
        // before row 0 is read.
        run.pump(2000);
        android.widget.ListView found = (android.widget.ListView) search.findViewById(R.id.profile_search_list);
        assertEquals("Riverside University", found.getItemAtPosition(0));
        // Tapping row 0 sets the search screen's result intent, which is read below through its
        // shadow.
        AppRun.tapRow(found, 0);
        run.pump(500);
        // The search screen's result goes back to the fill screen, as the system hands it over.
        Intent picked = shadowOf(search).getResultIntent();
        // Delivers the picked school to the fill screen as the system would, with RESULT_OK and
        // the request code 733 that the test passes.
        ReflectionHelpers.callInstanceMethod(fill, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 733),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, picked));
        AppRun.tap(fill.findViewById(R.id.edit_department_name_text));
        run.pump(2000);
        // Takes the first item of the department dialog; the department assertion below expects
        // that item to be the one stored.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        AppRun.tap(fill.findViewById(R.id.edit_profile_year));
        run.pump(500);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        run.pump(500);
        run.tap(fill, "\u5b8c\u6210");
        // Reads user 1001's school_list map and then entry 0 of its university_list; each cast
        // throws ClassCastException if the server stored another shape.
        Map<?, ?> kept = (Map<?, ?>) ((List<?>) ((Map<?, ?>) run.api.users.get(1001L).get("school_list"))
                .get("university_list")).get(0);
        assertEquals("Riverside University", kept.get("university_name"));
        assertEquals("Computer Science", kept.get("department"));
        // Reopened, the info page lists the stored school.
        List<String> texts = AppRun.texts(ownInfoPage(desktop).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("Riverside University"));
    }

    /**
     * The stub's mobile.updateInfo fails with 10500 on its first call and succeeds after that. The
     * retried save must carry the school list without the refused attempt's entry added to it a
     * second time.
     */
    @Test
    public void aSchoolSentAgainAfterARefusalGoesOnce() throws Exception {
        // A one-slot array lets the anonymous method count calls; asked[0]++ compares the old
        // value, so only call 0 throws.
        final int[] asked = {0};
        run.api.register("mobile.updateInfo", new ApiServer.Method() {
            public Object call(ApiServer.Call call) throws ApiServer.ApiError {
                if (asked[0]++ == 0) {
                    throw new ApiServer.ApiError(10500, "server busy");
                }
                return java.util.Collections.singletonMap("result", 1L);
            }
        });
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        Activity info = ownInfoPage(desktop);
        List<View> edits = new java.util.ArrayList<View>();
        byId(info.getWindow().getDecorView(), R.id.section_edit, edits);
        Activity schools = press(info, edits.get(1));
        Activity levels = press(schools, AppRun.byText(schools, "\u6dfb\u52a0"));
        Activity fill = press(levels, levels.findViewById(R.id.university));
        Activity search = press(fill, fill.findViewById(R.id.edit_school_name_text));
        ((EditText) search.findViewById(R.id.profile_search_keyword)).setText("River");
        run.pump(2000);
        AppRun.tapRow((android.widget.ListView) search.findViewById(R.id.profile_search_list), 0);
        run.pump(500);
        ReflectionHelpers.callInstanceMethod(fill, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, 733),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(search).getResultIntent()));
        AppRun.tap(fill.findViewById(R.id.edit_department_name_text));
        run.pump(2000);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        // The server refuses the first save; the user picks another year and sends it again.
        for (int year = 0; year < 2; year++) {
            AppRun.tap(fill.findViewById(R.id.edit_profile_year));
            run.pump(500);
            shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(year);
            run.pump(500);
            run.tap(fill, "\u5b8c\u6210");
        }
        // Keeps the base_params of the last mobile.updateInfo call in the log, which is the
        // accepted one.
        String sent = null;
        for (Map<String, String> call : run.api.calls()) {
            if ("mobile.updateInfo".equals(call.get("method"))) {
                sent = call.get("base_params");
            }
        }
        Object unis = ((Map<?, ?>) MiniJson.parse(sent)).get("save_university_info");
        // save_university_info may arrive as a JSON string inside the parameters, so it is parsed
        // a second time when it is a String.
        unis = unis instanceof String ? MiniJson.parse((String) unis) : unis;
        assertEquals(2, asked[0]);
        // asked equal to 2 shows that both saves reached the server, and a single university_list
        // entry shows that the refused school was not appended again.
        assertEquals(1, ((List<?>) ((Map<?, ?>) unis).get("university_list")).size());
    }
}
