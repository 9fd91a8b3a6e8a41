package com.meltavex.concept.android.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Applies the app's screen brightness to an activity's window; built by every BaseActivity in
 * onCreate. The level is shared by all screens; BRIGHTNESS_OVERRIDE_NONE follows the system.
 */
public class BrightnessSetting {

    private static float level = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

    private final Activity activity;

    public BrightnessSetting(Activity activity) {
        this.activity = activity;
        apply();
    }

    /** Sets the level (0..1, or BRIGHTNESS_OVERRIDE_NONE) and applies it to this window. */
    public void setLevel(float newLevel) {
        level = newLevel;
        apply();
    }

    public static float getLevel() {
        return level;
    }

    private void apply() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = level;
        activity.getWindow().setAttributes(lp);
    }
}
