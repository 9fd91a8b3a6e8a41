/*
 * Logs a seeded user into the desktop, with a fresh AppRun per test, and follows where two routes
 * lead. A fragment started in the desktop ends in a TerminalIAcitvity reached through one
 * intermediate activity. A session key the server rejects turns a feed refresh into a restart of
 * NewDesktopActivity, which lands on WelcomeActivity with the user id cleared.
 */
package com.meltavex.concept.android.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatMainFragment;
import com.meltavex.concept.android.ui.base.BaseActivity;
import com.meltavex.concept.android.ui.newui.TerminalIAcitvity;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;

import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import static org.robolectric.Shadows.shadowOf;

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
        // The tab bar names its tabs.
        assertTrue(AppRun.texts(desktop.findViewById(R.id.desktop_tab_bar_first).getRootView())
                .containsAll(java.util.Arrays.asList("News", "Chats", "Friends", "Me")));
        // The start goes through two activities, so follow is applied twice: once from the desktop
        // and once from the activity that opened.
        DesktopActivityManager.getInstance().startFragmentInDesktop(desktop, ChatMainFragment.class, new Bundle(), null, 0);
        run.pump(500);
        Activity temp = run.follow(desktop);
        Activity terminal = run.follow(temp);
        assertEquals(TerminalIAcitvity.class, terminal.getClass());
        assertTrue(((BaseActivity) terminal).getCurrentFragment() instanceof ChatMainFragment);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsLogsOutToTheLoginScreen() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Checks that login set a user id, so the zero asserted at the end shows the logout
        // cleared it.
        assertTrue(Variables.userId != 0);
        // The server has ended the session: every call with it is answered with error 102.
        ServiceProvider.sessionKey = "ended-by-the-server";
        ((NewsfeedContentFragment) ((BaseActivity) desktop).getCurrentFragment()).onRefresh();
        run.pump(2000);
        // The app's error handling restarts the desktop with the session-expired extra.
        Intent expired = null;
        // Drains every started activity's queue of started intents and keeps the last one whose
        // session-failure extra is true; getNextStartedActivity removes what it returns, so each
        // intent is seen once.
        for (ActivityController<? extends Activity> c : run.started) {
            for (Intent i = shadowOf(c.get()).getNextStartedActivity(); i != null; i = shadowOf(c.get()).getNextStartedActivity()) {
                // If no intent carries the extra, expired stays null and the next assertion throws
                // a NullPointerException instead of failing cleanly.
                expired = i.getBooleanExtra("is_session_key_failure", false) ? i : expired;
            }
        }
        assertEquals(NewDesktopActivity.class.getName(), expired.getComponent().getClassName());
        // The intent is opened as a new activity, which then forwards to the login screen.
        Activity login = run.follow(run.open(expired));
        assertEquals(WelcomeActivity.class, login.getClass());
        assertEquals(0, Variables.userId);
    }
}
