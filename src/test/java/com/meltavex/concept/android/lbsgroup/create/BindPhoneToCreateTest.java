package com.meltavex.concept.android.lbsgroup.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.lbsgroup.ComlpleteProfileFragment;
import com.meltavex.concept.android.lbsgroup.GroupListsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** Creating a group needs a bound phone: the qualification screen sends the user to bind one. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BindPhoneToCreateTest {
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
    public void aUserWithoutAPhoneBindsOneAndCompletesHerProfileFromTheQualificationScreen() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupCreateChooseTypeFragment.show(desktop, new Bundle());
        Activity screen = GroupListsTest.shown(run, desktop);
        AppRun.tapRow((GridView) screen.findViewById(R.id.public_square_find_group_snsnews_right_header_item_gridview), 0);
        screen = GroupListsTest.shown(run, screen);
        // The qualification screen's phone row opens the binding form.
        run.tap(screen, "Bind your phone");
        ((EditText) screen.findViewById(R.id.et_phone_number)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.et_phone_pwd)).setText("alice-pass");
        run.tap(screen, "Bind");
        run.pump(3000);
        assertEquals("13800000001", run.api.users.get(1001L).get("mobile"));
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("Your phone is bound: 13800000001"));
        // Back to group creation: the qualification screen, in the same activity, finds the phone bound.
        run.tap(screen, "Back to group creation");
        assertFalse(screen.isFinishing());
        assertFalse(AppRun.texts(screen.getWindow().getDecorView()).contains("Bind your phone"));
        // Her profile has no school yet: its row opens the complete-profile page, which shows her name and gender.
        AppRun.tap(screen.findViewById(R.id.telephone_account));
        run.pump(1500);
        Activity profile = run.follow(screen);
        run.pump(3000);
        assertEquals("Alice", ((TextView) profile.findViewById(R.id.nickname)).getHint().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.female_btn)).isChecked());
        // The school row opens the school search; she picks one, then saves.
        AppRun.tap(profile.findViewById(R.id.school_name));
        run.pump(1000);
        Activity schools = run.follow(profile);
        ((EditText) schools.findViewById(R.id.schoolname)).setText("River");
        run.pump(2000);
        AppRun.tapRow((ListView) schools.findViewById(R.id.schoollist), 0);
        shadowOf(profile).receiveResult(schools.getIntent(), shadowOf(schools).getResultCode(), shadowOf(schools).getResultIntent());
        run.pump(1000);
        AppRun.png(profile, "complete_profile");
        assertTrue(((RadioButton) profile.findViewById(R.id.female_btn)).isChecked());
        assertEquals("Riverside University", ((TextView) profile.findViewById(R.id.school_name)).getText().toString());
        AppRun.tap(profile.findViewById(R.id.save));
        run.pump(2000);
        assertTrue(String.valueOf(run.api.users.get(1001L).get("school")).contains("Riverside University"));
        assertTrue(profile.isFinishing());
        // Back on the qualification screen, the profile is complete and the group can be created.
        shadowOf(screen).receiveResult(profile.getIntent(), shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        run.pump(2000);
        assertFalse(screen.findViewById(R.id.text_profile).isShown());
        assertTrue(screen.findViewById(R.id.create_group_button).isEnabled());
    }

    /** Her profile has no gender yet: on the complete-profile page she picks one and saves it. */
    @Test
    public void aUserWithoutAGenderPicksOneAndSavesIt() throws Exception {
        run.api.users.get(1001L).put("gender", -1L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        ComlpleteProfileFragment.launch(desktop);
        Activity profile = run.follow(desktop);
        run.pump(3000);
        assertFalse(((RadioButton) profile.findViewById(R.id.male_btn)).isChecked());
        AppRun.tap(profile.findViewById(R.id.male_btn));
        AppRun.tap(profile.findViewById(R.id.save));
        run.pump(2000);
        assertEquals(1L, run.api.users.get(1001L).get("gender"));
        assertTrue(profile.isFinishing());
    }
}
