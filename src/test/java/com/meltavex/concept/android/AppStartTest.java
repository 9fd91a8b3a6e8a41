/*
 * Drives the app in Robolectric from its launch intent through login to the desktop and its tabs,
 * asserting which activity and fragment each step lands on. Each test gets a fresh AppRun in setUp
 * and stops it in tearDown. Between user actions the tests call run.pump so that posted work and
 * delays run before the next assertion. Screens are printed and saved as PNGs along the way, and
 * the toast count tells whether an error reached the user.
 */
package com.meltavex.concept.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.meltavex.concept.android.chat.ChatMainFragment;
import com.meltavex.concept.android.desktop.NewDesktopActivity;
import com.meltavex.concept.android.friends.AddFriendFragment;
import com.meltavex.concept.android.loginfree.GuideActivity;
import com.meltavex.concept.android.loginfree.WelcomeActivity;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.setting.SettingFragment;
import com.meltavex.concept.android.setting.SettingScreensTest;
import com.meltavex.concept.android.ui.WelcomeScreen;
import com.meltavex.concept.android.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The app starts from its manifest: launcher, login, desktop and its tabs. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * A new instance is made for each test, and AppTestRunner gives each test its own sandbox, so
     * no app state carries over from one test to the next.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, so the run is always stopped before the next test
        // starts.
        run.stop();
    }

    @Test
    public void withoutSavedAccountTheLauncherLeadsToLogin() throws Exception {
        Activity launcher = run.launch();
        System.out.println(AppRun.describe(launcher));
        AppRun.png(launcher, "01-launcher");
        // Three seconds is well past the launcher's half-second delay, so by now it has started
        // its next screen.
        run.pump(3000);
        // follow returns the activity the launcher started; with no saved account it must be the
        // welcome screen.
        Activity next = run.follow(launcher);
        System.out.println(AppRun.describe(next));
        AppRun.png(next, "02-login");
        assertEquals(WelcomeActivity.class, next.getClass());
        // Its two buttons carry their words.
        assertTrue(AppRun.texts(next.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Sign up", "Log in")));
        // The welcome screen's ad request is answered: no error toast on the way in.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void launcherLeftAndReturnedToAtOnceStillLeadsToLogin() throws Exception {
        Intent intent = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
        ActivityController<WelcomeScreen> launcher = Robolectric.buildActivity(WelcomeScreen.class, intent);
        // The controller is built by hand here instead of through run.launch, so it is added to
        // run.started explicitly.
        run.started.add(launcher);
        // Home and back again before the half second after which it moves on.
        launcher.create().start().postCreate(null).resume().pause().stop().restart().start().resume().visible();
        run.pump(3000);
        Activity next = run.follow(launcher.get());
        // A launcher that started nothing gives a null next; mapping that to null makes it fail
        // this assertion instead of throwing in getClass.
        assertEquals(WelcomeActivity.class, next == null ? null : next.getClass());
    }

    @Test
    public void seededUserLogsInToTheDesktopAndItsTabs() throws Exception {
        // Logs in with the seeded account, and the desktop opens on the news feed tab.
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        System.out.println(AppRun.describe(desktop));
        AppRun.png(desktop, "03-desktop");
        assertEquals(NewDesktopActivity.class, desktop.getClass());
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof NewsfeedContentFragment);

        // The tab bar positions are: second is chats, third is friends and first is the feed, as
        // the fragment check after each tap confirms.
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_second));
        run.pump(1000);
        AppRun.png(desktop, "04-chats");
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof ChatMainFragment);
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_third));
        run.pump(1000);
        AppRun.png(desktop, "05-friends");
        // The friends hub's entries are labelled rows a finger can reach.
        run.tap(desktop, desktop.getString(R.string.friends_entry_add_friends));
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof AddFriendFragment);
        // Going back from the add-friend page returns to the friends hub before the Me tab is
        // opened.
        desktop.onBackPressed();
        run.pump(500);
        // The Me tab keeps the tab bar, and its settings icon opens the settings hub.
        Activity hub = SettingScreensTest.openHub(run, desktop);
        AppRun.png(desktop, "06-me");
        AppRun.png(hub, "07-settings");
        assertTrue(((BaseActivity) hub).getCurrentFragment() instanceof SettingFragment);
        AppRun.tap(desktop.findViewById(R.id.desktop_tab_bar_first));
        run.pump(1000);
        assertTrue(((BaseActivity) desktop).getCurrentFragment() instanceof NewsfeedContentFragment);
    }

    @Test
    public void friendsTabShowsItsHighlightedIconOnlyWhileSelected() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        View friends = desktop.findViewById(R.id.desktop_tab_bar_third);
        ImageView icon = (ImageView) friends.findViewById(R.id.desktop_tab_item_icon);
        // getCreatedFromResId compares resource ids, so the check is about which icon was set and
        // not its pixels. Before any tap, the friends tab shows the normal icon.
        assertEquals(R.drawable.tab_new_normal_feed, shadowOf(icon.getDrawable()).getCreatedFromResId());
        AppRun.tap(friends);
        run.pump(1000);
        assertEquals(R.drawable.tab_new_selected_feed, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStays() throws Exception {
        Activity login = run.loginScreen();
        AppRun.png(login, "02-login-closed");
        // A wrong password yields null because no next screen opens. The login screen stays, and
        // the server's error shows as a toast.
        assertNull(run.login(login, "alice@example.com", "wrong"));
        AppRun.png(login, "02-login-panel");
        assertFalse(login.isFinishing());
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void savedAccountLaunchesStraightToTheDesktop() throws Exception {
        // Logging in first saves the account, so the second launch in the same process takes the
        // saved-account path.
        run.loginToDesktop("alice@example.com", "alice-pass");
        Activity launcher = run.launch();
        run.pump(3000);
        Activity next = run.follow(launcher);
        // Either the desktop or the guide is accepted. The class name is passed as the failure
        // message so that a wrong target is named.
        assertTrue(next.getClass().getName(), next instanceof NewDesktopActivity || next instanceof GuideActivity);
    }
}
