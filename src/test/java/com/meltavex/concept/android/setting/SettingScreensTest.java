package com.meltavex.concept.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The settings hub, opened as the profile tab's settings entry opens it, and the pages it leads
 * to, walked in one run (one login: a second login in the same JVM reuses the stored session).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {
    private AppRun run;
    private Activity hub;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        TerminalIAcitvity.startFragmentWithParams(desktop, SettingFragment.class, null, null);
        hub = run.follow(desktop);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private void tap(int id) {
        hub.findViewById(id).performClick();
        run.pump(1500);
    }

    private void back() {
        hub.onBackPressed();
        run.pump(800);
    }

    private String text(int id) {
        return ((TextView) hub.findViewById(id)).getText().toString();
    }

    @Test
    public void hubPagesStoreTheirSettingsOnTheServer() {
        long uid = ((Number) run.api.userByAccount("alice@example.com").get("uid")).longValue();
        // privacy -> who may send requests -> nobody
        tap(R.id.privatesetting_layout);
        tap(R.id.add_way);
        tap(R.id.text2);
        assertEquals(Long.valueOf(3), run.api.settings.requestControl.get(uid));
        assertNotNull(((TextView) hub.findViewById(R.id.text2)).getCompoundDrawables()[2]);
        back();
        back();
        // notifications -> push off
        tap(R.id.newsrank_layout);
        tap(R.id.reply_pending);
        assertEquals(Long.valueOf(0), run.api.settings.push.get(uid));
        back();
        // about -> the update the server offers
        run.api.settings.update.put("type", 1L);
        run.api.settings.update.put("version", "9.9");
        tap(R.id.versioninfolayout);
        assertEquals("有新版本 V9.9", text(R.id.version_status_text));
    }
}
