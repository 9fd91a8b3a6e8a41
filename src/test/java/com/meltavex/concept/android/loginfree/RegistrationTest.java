package com.meltavex.concept.android.loginfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.loginfree.register.InputNameFragment;
import com.meltavex.concept.android.loginfree.register.InputPhoneFragment;
import com.meltavex.concept.android.loginfree.register.InputSchoolFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.stubserver.ShellMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** Phone registration from the login screen: the server creates the account, then the profile steps. */
@RunWith(AppTestRunner.class)
public class RegistrationTest {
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
    public void phoneRegistrationCreatesTheAccountAndTheNextStartAsksForTheProfile() throws Exception {
        ShellMethods shell = ShellMethods.install(run.api);
        // Every new screen of a logged-out app rereads the number from the SIM (Variables.initDeviceInfo).
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) run.app
                .getSystemService(android.content.Context.TELEPHONY_SERVICE)).setLine1Number("+8613800001111");
        Activity login = run.follow(run.launch());
        run.pump(3000);
        login.findViewById(R.id.icon_register).performClick();
        Activity phone = run.follow(login);
        assertTrue(((BaseActivity) phone).getCurrentFragment() instanceof InputPhoneFragment);
        ((EditText) phone.findViewById(R.id.register_input_phone_number)).setText("13800001111");
        phone.findViewById(R.id.register_input_phone_btn_next).performClick();
        run.pump(2000);
        Activity code = run.follow(phone);
        ((EditText) code.findViewById(R.id.id_authcode_field_id)).setText(shell.codes.get("13800001111"));
        code.findViewById(R.id.id_next_btn_id).performClick();
        run.pump(3000);
        Map<String, Object> user = run.api.userByAccount("13800001111");
        assertNotNull(user);
        assertEquals(1L, ((Number) user.get("perfect_code")).longValue());
        // Logged in as the new account: the recommendations of its contacts.
        Activity recommend = run.follow(code);
        run.pump(1500);
        assertTrue(((BaseActivity) recommend).getCurrentFragment() instanceof RecommendFriendsFragment);
        assertTrue(AppRun.texts(recommend.getWindow().getDecorView()).contains("Bob"));

        // The new account has no name yet: the next start asks for it.
        Activity name = run.follow(run.launch());
        run.pump(2000);
        assertTrue(((BaseActivity) name).getCurrentFragment() instanceof InputNameFragment);
        ((EditText) name.findViewById(R.id.register_input_name_nametext)).setText("Dora");
        name.findViewById(R.id.register_input_name_btn_next).performClick();
        run.pump(2000);
        assertEquals("Dora", user.get("name"));
        assertEquals(0L, ((Number) user.get("perfect_code")).longValue());
        Activity school = run.open(org.robolectric.Shadows.shadowOf(name).getNextStartedActivity());
        assertTrue(((BaseActivity) school).getCurrentFragment() instanceof InputSchoolFragment);
    }
}
