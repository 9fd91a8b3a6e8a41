package com.meltavex.concept.android.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.chat.ChatMainFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Deep links into the running desktop. */
@RunWith(AppTestRunner.class)
public class DesktopRoutingTest {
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
    public void deepLinkOpensItsFragmentOverTheDesktop() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        DesktopActivityManager.getInstance().startFragmentInDesktop(desktop, ChatMainFragment.class, new Bundle(), null, 0);
        run.pump(500);
        Activity temp = run.follow(desktop);
        Activity terminal = run.follow(temp);
        assertEquals(TerminalIAcitvity.class, terminal.getClass());
        assertTrue(((BaseActivity) terminal).getCurrentFragment() instanceof ChatMainFragment);
    }
}
