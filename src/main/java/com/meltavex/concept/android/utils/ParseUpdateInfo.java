package com.meltavex.concept.android.utils;

/**
 * Turns the "info" text of an update check (DesktopService.checkUpdate) into the message of the
 * update dialog.
 */
public class ParseUpdateInfo {

    /**
     * Line breaks sent escaped ("\n" as two characters) become real ones; null gives "".
     */
    public static String parse(String info) {
        if (info == null) {
            return "";
        }
        return info.replace("\\r\\n", "\n").replace("\\n", "\n").trim();
    }
}
