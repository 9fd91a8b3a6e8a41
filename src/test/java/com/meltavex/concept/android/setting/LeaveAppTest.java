/*
 * Drives the two ways out of a logged-in session, and each test starts from the desktop reached by
 * logging in. The logout test goes through the settings hub to its logout row and confirms the
 * dialog. The exit helper writes a cached file and the clean-cache preference, then has the
 * desktop service end the app, and each exit test checks whether that file survived. Both paths
 * require the session key to be empty afterwards.
 */
package com.meltavex.concept.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.desktop.DesktopService;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;

/** Leaving the app: log out from the settings hub, and exit as the desktop service ends the app. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveAppTest {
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
    public void logoutConfirmedReturnsToTheLoginScreenWithTheSessionCleared() throws Exception {
        Activity hub = SettingScreensTest.openHub(run, desktop);
        View logout = hub.findViewById(R.id.createDesktopIconLayout);
        // The row is scrolled fully into view first, so the tap lands on a laid-out, visible view.
        logout.requestRectangleOnScreen(new Rect(0, 0, logout.getWidth(), logout.getHeight()), true);
        run.pump(300);
        AppRun.tap(logout);
        run.pump(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each touchable text view whose label equals the string resource is tapped, and the
        // dialog's other buttons are left alone.
        for (View v : dialog.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && hub.getString(2131165992).equals(((TextView) v).getText().toString())) {
                AppRun.tap(v);
            }
        }
        run.pump(2000);
        // follow hands back the activity that the hub started after logout.
        Activity next = run.follow(hub);
        assertEquals(WelcomeActivity.class, next.getClass());
        // A user id of 0 and an empty session key show the session was cleared.
        assertEquals(0, Variables.userId);
        assertEquals("", ServiceProvider.sessionKey);
    }

    private File exit(boolean cleanCache) throws Exception {
        // The file sits in an img folder under the cache directory, so whether it survives depends
        // on the clean-cache setting.
        File img = new File(desktop.getCacheDir(), "img");
        img.mkdirs();
        File cached = new File(img, "photo.jpg");
        new FileOutputStream(cached).close();
        // commit writes synchronously, so the preference is stored before exitApp runs.
        desktop.getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putBoolean("bt_on_exit_clean_cache", cleanCache).commit();
        DesktopService.getInstance().exitApp();
        run.pump(3000);
        // Robolectric records the kill instead of performing it, so the test can go on to inspect
        // the file.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", ServiceProvider.sessionKey);
        // The file is returned so each test asserts on its existence after the exit.
        return cached;
    }

    @Test
    public void exitClearsTheImageCacheWhenSetAndEndsTheProcess() throws Exception {
        assertFalse(exit(true).exists());
    }

    @Test
    public void exitKeepsTheImageCacheByDefault() throws Exception {
        assertTrue(exit(false).exists());
    }
}
