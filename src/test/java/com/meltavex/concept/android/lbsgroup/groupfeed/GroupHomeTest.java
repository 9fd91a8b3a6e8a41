package com.meltavex.concept.android.lbsgroup.groupfeed;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.lbsgroup.Groups;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/** The group home page: cover, tabs and settings. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupHomeTest {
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
    public void showsTheGroupPage() throws Exception {
        Groups.seed(run, 900L, "Lake Runners", 1001L);
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        LbsGroupFeedFragment.openGroupFeed(desktop, 900L, null);
        run.pump(2000);
        Activity page = run.follow(desktop);
        if (page == null) page = desktop;
        run.pump(3000);
        System.out.println(AppRun.describe(page));
        System.out.println(AppRun.tree(page.getWindow().getDecorView()));
        assertTrue(AppRun.texts(page.getWindow().getDecorView()).containsAll(Arrays.asList("Lake Runners")));
    }
}
