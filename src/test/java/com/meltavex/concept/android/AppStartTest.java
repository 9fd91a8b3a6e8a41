package com.meltavex.concept.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app starts from its manifest: Application, launcher, and the screens it leads to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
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
    public void launcherLeadsToLogin() throws Exception {
        Activity launcher = run.launch();
        System.out.println(AppRun.describe(launcher));
        AppRun.png(launcher, "01-launcher");
        run.pump(3000);
        Activity next = run.follow(launcher);
        assertNotNull(next);
        System.out.println(AppRun.describe(next));
        AppRun.png(next, "02-" + next.getClass().getSimpleName());
    }

    @Test
    public void seededUserLogsInToTheDesktop() throws Exception {
        Activity desktop = run.loginToDesktop("alice@example.com", "alice-pass");
        assertNotNull(desktop);
        System.out.println(AppRun.describe(desktop));
        System.out.println(AppRun.tree(desktop.getWindow().getDecorView()));
        AppRun.png(desktop, "03-" + desktop.getClass().getSimpleName());
    }
}
