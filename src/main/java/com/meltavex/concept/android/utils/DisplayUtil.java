package com.meltavex.concept.android.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.meltavex.concept.android.base.RenrenApplication;

/**
 * Screen sizes and dp conversion with the application's display metrics.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = RenrenApplication.getApplication().getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dipToPixels(float dp) {
        return dpToPx(dp);
    }

    /** The screen width (width true) or height of the activity's display, in pixels. */
    public static int getScreenSize(Activity activity, boolean width) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return width ? metrics.widthPixels : metrics.heightPixels;
    }
}
