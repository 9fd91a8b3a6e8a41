package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.meltavex.concept.android.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Profiles opened from the running app (the entry names and avatars call: UserFragment.show). */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreenTest {
    private AppRun run;
    private Activity desktop;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private Activity openProfile(String account, long uid, String name) throws Exception {
        desktop = run.loginToDesktop(account, account.replace("@example.com", "-pass"));
        UserFragment.show(desktop, uid, name);
        Activity profile = run.follow(desktop);
        run.pump(3000);
        return profile;
    }

    @Test
    public void anotherUsersProfileShowsNameAndFriendCountAndRecordsTheVisit() throws Exception {
        run.api.media.addAlbum(900L, 1002L, "Trip", "");
        run.api.media.addAlbum(901L, 1002L, "Home", "");
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        AppRun.png(profile, "profile_bob");
        List<String> texts = AppRun.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob"));
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 1"));
        assertTrue(texts.toString(), texts.contains("\u76f8\u518c 2"));
        assertTrue(run.api.people.visitors.get(1002L).contains(1001L));
    }

    @Test
    public void addFriendButtonOnAStrangersProfileSendsTheRequest() throws Exception {
        Activity profile = openProfile("carol@example.com", 1002, "Bob");
        TextView label = (TextView) profile.findViewById(R.id.leftActionText);
        assertEquals("\u52a0\u4e3a\u597d\u53cb", label.getText().toString());
        AppRun.tap(profile.findViewById(R.id.leftActionLayout));
        run.pump(2000);
        assertTrue(run.api.people.requests.get(1002L).contains(1003L));
    }

    @Test
    public void menuOnAFriendsProfileAddsThemToTheBlockList() throws Exception {
        Activity profile = openProfile("alice@example.com", 1002, "Bob");
        AppRun.tap(profile.findViewById(R.id.menu));
        run.pump(500);
        View row = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.join_blacklist));
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) row.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(row));
        run.pump(500);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u662f"));
        run.pump(2000);
        assertTrue(run.api.people.blocked.get(1001L).contains(1002L));
    }

    /** Taps the row of the profile's menu (R.id.menu) that reads label. */
    private void menuItem(Activity profile, String label) {
        AppRun.tap(profile.findViewById(R.id.menu));
        run.pump(500);
        View row = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> menu = (AdapterView<?>) row.getParent();
        AppRun.tapRow(menu, menu.getPositionForView(row));
        run.pump(2000);
    }

    @Test
    public void friendsProfileMenuTogglesSpecialCareAndDeletesTheFriend() throws Exception {
        // Bob is already in Alice's special care: the profile says so.
        run.api.people.focus.put(1001L, java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<Long>(java.util.Collections.singleton(1002L))));
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        // Me -> friends -> Bob's name card -> his profile
        run.tap(desktop, "Me");
        AppRun.tap(desktop.findViewById(R.id.friend));
        run.pump(3000);
        run.tap(desktop, "Bob");
        Activity card = run.follow(desktop);
        run.pump(3000);
        AppRun.tap(card.findViewById(R.id.dialog_ib_action_right));
        Activity profile = run.follow(card);
        run.pump(3000);
        menuItem(profile, profile.getString(R.string.profile_lable_special_care_remove));
        assertTrue(run.api.people.focus.get(1001L).isEmpty());
        menuItem(profile, profile.getString(R.string.profile_lable_special_care_add));
        assertTrue(run.api.people.focus.get(1001L).contains(1002L));
        AppRun.png(profile, "profile_special_care");
        // the progress dialog closed: the latest dialog is the menu, dismissed by the tap
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        menuItem(profile, profile.getString(R.string.profile_lable_delete_friend));
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "\u662f"));
        run.pump(2000);
        assertTrue(!run.api.friends.get(1001L).contains(1002L));
        assertTrue(!run.api.friends.get(1002L).contains(1001L));
        AppRun.png(profile, "profile_friend_deleted");
        assertTrue("the progress dialog closed", !ShadowDialog.getLatestDialog().isShowing());
        // a stranger now: the header offers to add him
        assertEquals("\u52a0\u4e3a\u597d\u53cb", ((TextView) profile.findViewById(R.id.leftActionText)).getText().toString());
    }

    @Test
    public void meTabShowsTheOwnProfileWithItsEntriesAndTheSettingsIcon() throws Exception {
        desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        run.tap(desktop, "Me");
        run.pump(2000);
        AppRun.png(desktop, "profile_own");
        List<String> texts = AppRun.texts(desktop.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Alice"));
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 2"));
        // No placeholder controls the code never shows.
        assertTrue(texts.toString(), !texts.contains("Groupbtn") && !texts.contains("Cancel") && !texts.contains("Use"));
        // The menu icon leads to the settings (and from there the block list).
        AppRun.tap(desktop.findViewById(R.id.menu));
        Activity settings = run.follow(desktop);
        assertEquals(com.meltavex.concept.android.setting.SettingFragment.class,
                ((com.meltavex.concept.android.ui.base.BaseActivity) settings).getCurrentFragment().getClass());
    }
}
