package com.meltavex.concept.android.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Looks for the Flash player plugin that a WebView needs to play a .swf page.
 */
public class FlashChecker {

    static final String FLASH_PACKAGE = "com.adobe.flashplayer";

    private final Context context;

    public FlashChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the check fails: no Flash player is installed, or its major version is below
     * minMajorVersion. The video screen loads a .swf page only when this is false.
     */
    public boolean checkFlash(int minMajorVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(FLASH_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
        return majorVersion(info.versionName) < minMajorVersion;
    }

    /** Leading number of a version name such as "11.1.115.81"; 0 when there is none. */
    static int majorVersion(String versionName) {
        if (versionName == null) {
            return 0;
        }
        int end = 0;
        while (end < versionName.length() && Character.isDigit(versionName.charAt(end))) {
            end++;
        }
        if (end == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(versionName.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
