package com.meltavex.concept.android.profile;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Profiles opened from the running app (the entry names and avatars call: UserFragment.show). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileScreenTest {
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

    private Activity openProfile(long uid, String name) throws Exception {
        UserFragment.show(desktop, uid, name);
        Activity profile = run.follow(desktop);
        run.pump(3000);
        return profile;
    }

    @Test
    public void anotherUsersProfileShowsNameAndFriendCountAndRecordsTheVisit() throws Exception {
        Activity profile = openProfile(1002, "Bob");
        System.out.println(AppRun.describe(profile));
        List<String> texts = AppRun.texts(profile.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bob"));
        assertTrue(texts.toString(), texts.contains("\u597d\u53cb 1"));
        assertTrue(run.api.people.visitors.get(1002L).contains(1001L));
    }
}
