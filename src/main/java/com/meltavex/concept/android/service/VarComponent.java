/*
 * Static holder for the app's activity references. Callers register a current and a secondary
 * BaseActivity, and the getters fall back from the current one to the secondary one when the
 * current one is null. Resource and content-resolver lookups go through that same fallback, so at
 * least one of the two must be set before they are called. The private launch helpers act only
 * while a current activity is registered and otherwise do nothing.
 */
package com.meltavex.concept.android.service;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;

import com.meltavex.concept.android.ui.base.BaseActivity;

public final class VarComponent {
    /**
     * Built once, when the class is first loaded, from the external storage root at that moment.
     */
    public static final String audioDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Renren/Audio/";
    private static BaseActivity secondaryActivity = null;
    private static byte[] cachedBytes;
    private static BaseActivity currentActivity = null;

    /**
     * Returns the current activity if one is set, otherwise the secondary one, which may also be
     * null.
     */
    public static BaseActivity getActivity() {
        return currentActivity != null ? currentActivity : secondaryActivity;
    }

    private static void startActivity(Intent intent) {
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        }
    }

    public static void setCurrentActivity(BaseActivity baseActivity) {
        currentActivity = baseActivity;
    }

    private static void launchActivity(Class<?> cls) {
        if (cls != null && currentActivity != null) {
            Intent intent = new Intent(currentActivity, cls);
            currentActivity.startActivity(intent);
        }
    }

    private static void launchActivityWithExtras(Class<?> cls, Bundle bundle) {
        if (cls != null && currentActivity != null) {
            Intent intent = new Intent(currentActivity, cls);
            currentActivity.startActivity(intent);
        }
    }

    /**
     * Only the current slot is cleared; the secondary one stays, so getActivity then returns it.
     */
    public static void clearCurrentActivity() {
        if (currentActivity != null) {
            currentActivity = null;
        }
    }

    public static void setSecondaryActivity(BaseActivity baseActivity) {
        secondaryActivity = baseActivity;
    }

    public static Resources getResources() {
        return currentActivity != null ? currentActivity.getResources() : secondaryActivity.getResources();
    }

    /**
     * Goes through getActivity, so it throws a NullPointerException if neither activity is set.
     */
    public static ContentResolver getContentResolver2() {
        return getActivity().getContentResolver();
    }

    public static BaseActivity getSecondaryActivity() {
        return secondaryActivity;
    }

    private static void clearSecondaryActivity() {
        if (secondaryActivity != null) {
            secondaryActivity = null;
        }
    }
}
