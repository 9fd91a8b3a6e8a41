package com.meltavex.concept.android.utils;

import android.net.Uri;
import android.provider.Settings;

/**
 * App-wide constants. NOTIFICATION_ALERT is the sound of the extra alert a notification plays
 * when the alert setting is on: the system's default notification sound.
 */
public final class Config {

    public static final Uri NOTIFICATION_ALERT = Settings.System.DEFAULT_NOTIFICATION_URI;

    private Config() {
    }
}
