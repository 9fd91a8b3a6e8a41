package com.meltavex.concept.android.utils;

import android.webkit.WebSettings;

import java.lang.reflect.Method;

/**
 * Plugin state of a WebView (API 8 on): turns plugins such as Flash on. setPluginState was removed
 * from later SDKs, so it is called by reflection and skipped where it no longer exists.
 */
public class RenRenWebPluginSetting {

    public static void apply(WebSettings settings) {
        try {
            Class<?> stateClass = Class.forName("android.webkit.WebSettings$PluginState");
            Object on = stateClass.getField("ON").get(null);
            Method setter = WebSettings.class.getMethod("setPluginState", stateClass);
            setter.invoke(settings, on);
        } catch (Exception e) {
            // no plugin support on this system
        }
    }
}
