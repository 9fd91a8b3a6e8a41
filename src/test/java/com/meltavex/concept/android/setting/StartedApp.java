package com.meltavex.concept.android.setting;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.R;
import com.meltavex.concept.android.dao.DAOFactory;

import java.lang.reflect.Field;

/**
 * The screen the app settles on after its start: the desktop after logging in as alice, or, when
 * an account is still stored, the screen the stored login leads to. Robolectric gives each test a
 * new application and data directory, but the DAO factory (a process singleton) would keep the
 * account DAO opened on an earlier test's database, with a session the new server never issued:
 * it is dropped first, as a new process would start without it.
 */
public final class StartedApp {
    private StartedApp() {
    }

    public static Activity home(AppRun run) throws Exception {
        Field factory = DAOFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        factory.set(null, null);
        Activity launcher = run.launch();
        run.pump(3000);
        Activity next = run.follow(launcher);
        if (next.findViewById(R.id.icon_expand) != null) {
            return run.login(next, "alice@example.com", "alice-pass");
        }
        return next;
    }
}
