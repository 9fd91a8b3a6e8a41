package com.meltavex.concept.android.setting;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingScreensTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void hubOpens() throws Exception {
        TerminalIAcitvity.startFragmentWithParams(desktop, SettingFragment.class, null, null);
        Activity hub = run.follow(desktop);
        assertNotNull(hub);
        System.out.println(AppRun.describe(hub));
        System.out.println(AppRun.tree(hub.getWindow().getDecorView()));
    }
}
