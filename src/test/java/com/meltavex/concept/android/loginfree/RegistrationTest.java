/*
 * Drives one new user end to end through a fresh AppRun harness and checks each step's effect on
 * the stub server's account record. ShellMethods is installed first so the texted code can be read
 * back. The login screen's register icon then leads to phone entry and code entry, and a later
 * restart leads to the name, school, year and recommendation steps. Each screen comes from the one
 * before it through run.follow or run.open, so the steps must run in this order. run.pump gives
 * queued work time to finish before each assertion.
 */
package com.meltavex.concept.android.loginfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.friends.ContactMatchTest;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.loginfree.register.InputNameFragment;
import com.meltavex.concept.android.loginfree.register.InputPhoneFragment;
import com.meltavex.concept.android.loginfree.register.InputSchoolFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.ShellMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Map;

/** Phone registration from the login screen: the server creates the account, the profile steps lead to the desktop. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {
    /**
     * Built before each test and stopped after it, so activities started by one test do not
     * outlive it.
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

    @Test
    public void phoneRegistrationCreatesTheAccountAndTheProfileStepsLeadToTheDesktop() throws Exception {
        // Installed before any number is typed, so the code sent for 13800001111 can be read from
        // shell.codes at the code step.
        ShellMethods shell = ShellMethods.install(run.api);
        // Puts Carol's number in the device contacts; the recommendation grid below is expected to
        // show her.
        ContactMatchTest.phoneBook("Carol Mobile", "13800000003");
        Activity login = run.loginScreen();
        run.pump(3000);
        AppRun.tap(login.findViewById(R.id.icon_register));
        Activity phone = run.follow(login);
        // Registration opens on the phone-number fragment.
        assertTrue(((BaseActivity) phone).getCurrentFragment() instanceof InputPhoneFragment);
        ((EditText) phone.findViewById(R.id.register_input_phone_number)).setText("13800001111");
        AppRun.tap(phone.findViewById(R.id.register_input_phone_btn_next));
        run.pump(2000);
        Activity code = run.follow(phone);
        ((EditText) code.findViewById(R.id.id_authcode_field_id)).setText(shell.codes.get("13800001111"));
        AppRun.tap(code.findViewById(R.id.id_next_btn_id));
        run.pump(3000);
        // The account map is fetched once here; the assertions further down read it again and
        // expect it to show the name and school saved later.
        Map<String, Object> user = run.api.userByAccount("13800001111");
        assertNotNull(user);
        // perfect_code is 1 right after sign-up and is expected to be 0 once the name step is
        // done.
        assertEquals(1L, ((Number) user.get("perfect_code")).longValue());
        // Logged in as the new account: the recommendations of its contacts (Carol's number).
        Activity recommend = run.follow(code);
        run.pump(1500);
        assertTrue(((BaseActivity) recommend).getCurrentFragment() instanceof RecommendFriendsFragment);
        // (the grid cuts names to four letters)
        assertTrue(AppRun.describe(recommend), AppRun.texts(recommend.getWindow().getDecorView()).toString().contains("Caro"));
        // Leaving the app and coming back keeps them.
        for (ActivityController<? extends Activity> c : run.started) {
            // Only the recommendation activity's controller is paused and resumed, as if the user
            // left the app and came back.
            if (c.get() == recommend) {
                c.pause().resume();
            }
        }
        run.pump(1000);
        assertTrue(AppRun.describe(recommend), AppRun.texts(recommend.getWindow().getDecorView()).toString().contains("Caro"));

        // The new account has no name yet: the next start asks for it.
        Activity splash = run.launch();
        // A fresh launch from the splash screen; the account has no name yet, so the splash leads
        // to the name step.
        Activity name = run.follow(splash);
        run.pump(3000);
        assertTrue(((BaseActivity) name).getCurrentFragment() instanceof InputNameFragment);
        assertNull("the start-up timer opens nothing over the name step", shadowOf(splash).getNextStartedActivity());
        ((EditText) name.findViewById(R.id.register_input_name_nametext)).setText("Dora");
        AppRun.tap(name.findViewById(R.id.register_input_name_btn_next));
        run.pump(2000);
        // The same map now holds the typed name, and perfect_code has dropped from 1 to 0.
        assertEquals("Dora", user.get("name"));
        assertEquals(0L, ((Number) user.get("perfect_code")).longValue());
        // The school step is a newly started activity, so it is opened from the shadow's next
        // started intent.
        Activity school = run.open(shadowOf(name).getNextStartedActivity());
        assertTrue(((BaseActivity) school).getCurrentFragment() instanceof InputSchoolFragment);

        // School (picked from the server's search), year, then the recommendations; confirm sends the
        // friend requests and ends it.
        ((EditText) school.findViewById(R.id.register_input_school_edittext)).setText("Riverside");
        run.pump(1500);
        ListView schools = (ListView) school.findViewById(R.id.register_input_school_list);
        // The search for "Riverside" is expected to return two schools.
        assertEquals(2, schools.getCount());
        // A narrower search's reply comes while the UI thread is busy: the shown list and its
        // adapter still agree until the UI thread takes the reply.
        ((EditText) school.findViewById(R.id.register_input_school_edittext)).setText("Riverside U");
        // A real sleep instead of a pump: the looper does not run, so the narrower reply can
        // arrive without the UI thread taking it, and the list count must still equal its
        // adapter's.
        Thread.sleep(1500);
        assertEquals(schools.getCount(), schools.getAdapter().getCount());
        run.pump(500);
        // Once the UI thread runs, the narrower search leaves one school.
        assertEquals(1, schools.getCount());
        AppRun.tapRow(schools, 0);
        // One letter in place of the picked name drops the pick: next opens nothing.
        EditText schoolName = (EditText) school.findViewById(R.id.register_input_school_edittext);
        // Replacing the picked name with one letter drops the pick, so the year button must start
        // nothing.
        schoolName.setText("R");
        AppRun.tap(school.findViewById(R.id.register_select_school_go_to_select_year));
        assertNull(shadowOf(school).getNextStartedActivity());
        // Searching again and tapping the single row restores a pick, so the year step opens.
        schoolName.setText("Riverside U");
        run.pump(1500);
        AppRun.tapRow(schools, 0);
        AppRun.tap(school.findViewById(R.id.register_select_school_go_to_select_year));
        Activity year = run.open(shadowOf(school).getNextStartedActivity());
        ((EditText) year.findViewById(R.id.register_input_year_editText)).setText("2010");
        AppRun.tap(year.findViewById(R.id.register_select_school_and_year_next));
        run.pump(2000);
        // The school saved after the year step contains the full name of the picked entry.
        assertTrue(String.valueOf(user.get("school")).contains("Riverside University"));
        Activity groups = run.open(shadowOf(year).getNextStartedActivity());
        run.pump(1500);
        // the recommended people come preselected; a tap on Carol's row leaves her out
        ListView people = (ListView) groups.findViewById(R.id.group_list);
        // Only laid-out rows are children, so the adapter position is the first visible position
        // plus the child index.
        for (int i = 0; i < people.getChildCount(); i++) {
            if (AppRun.texts(people.getChildAt(i)).contains("Carol")) {
                AppRun.tapRow(people, people.getFirstVisiblePosition() + i);
                assertFalse(((CheckBox) people.getChildAt(i).findViewById(R.id.recommend_listview_item_checkbox)).isChecked());
            }
        }
        run.pump(500);
        AppRun.png(groups, "register_recommendations");
        AppRun.tap(groups.findViewById(R.id.confirm_btn));
        run.pump(1500);
        // the others got Dora's friend request
        long dora = ((Number) user.get("uid")).longValue();
        for (long uid : new long[] {1001L, 1002L}) {
            assertTrue(uid + " " + run.api.people.requests.get(uid), run.api.people.requests.get(uid).contains(dora));
        }
        assertTrue(run.api.people.requests.get(1003L) == null || !run.api.people.requests.get(1003L).contains(dora));
        // Confirming ends registration on the desktop activity.
        assertEquals(NewDesktopActivity.class, run.open(shadowOf(groups).getNextStartedActivity()).getClass());
    }
}
