package com.meltavex.concept.android.setting;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;

/**
 * The screen the app settles on after its start: the desktop after logging in as alice, or,
 * when an earlier test in this JVM left an account stored, the screen the stored login leads to.
 */
public final class StartedApp {
    private StartedApp() {
    }

    public static Activity home(AppRun run) throws Exception {
        Activity launcher = run.launch();
        run.pump(3000);
        Activity next = run.follow(launcher);
        if (next.findViewById(R.id.icon_expand) != null) {
            return run.login(next, "alice@example.com", "alice-pass");
        }
        return next;
    }
}
