package com.meltavex.concept.android.loginfree.register;

import android.app.Activity;
import android.content.Intent;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.loginfree.WelcomeActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 注册流程页面管理: keeps the screens that host the registration steps, so the whole chain can be
 * closed once the new account is logged in, and tells the login screens to close.
 */
public enum RegisterFragmentManager {
    INSTANCE;

    private final List<WeakReference<Activity>> stepActivities = new ArrayList<WeakReference<Activity>>();

    /**
     * Records the screen of one registration step; added once.
     */
    public final synchronized void addStep(Activity activity) {
        for (WeakReference<Activity> ref : stepActivities) {
            if (ref.get() == activity) {
                return;
            }
        }
        stepActivities.add(new WeakReference<Activity>(activity));
    }

    /**
     * Broadcasts the finish actions of the login screens (WelcomeActivity); with finishSteps the
     * registration step screens recorded so far are finished too.
     */
    public final void broadcastActions(boolean finishSteps) {
        RenrenApplication.getApplication().sendBroadcast(new Intent(WelcomeActivity.finishWelcomeAction));
        RenrenApplication.getApplication().sendBroadcast(new Intent(WelcomeActivity.finishLoginAction));
        if (finishSteps) {
            List<WeakReference<Activity>> steps;
            synchronized (this) {
                steps = new ArrayList<WeakReference<Activity>>(stepActivities);
                stepActivities.clear();
            }
            for (WeakReference<Activity> ref : steps) {
                Activity activity = ref.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
