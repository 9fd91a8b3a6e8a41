package com.meltavex.concept.android.utils;

import android.webkit.WebSettings;

/**
 * WebSettings that exist from API 7 on: the HTML5 application cache and DOM storage. Callers apply
 * it only on API 7 and up.
 */
public class RenRenWebSetting {

    public static void apply(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
    }
}
