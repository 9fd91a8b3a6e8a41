/*
 * Holds methods that join a key and a value into a key:value string, and a decoder that turns raw
 * image bytes from the camera into a Bitmap.
 */
package com.meltavex.concept.android.plugin.natives.simi.camera;

public class CommonUtil {
    public static void logMessage(final String message) {
    }

    public static void logKeyValue(String key, Object value) {
        String line = key + ":" + value;
    }

    public static void logStringPair(final String leftString,
            final String rightString) {
        String line = leftString + ":" + rightString;
    }

    private static void logTaggedValue(String tag, String key, Object value) {
        String line = key + ":" + value;
    }

    private static void logTaggedText(String tag, String key, String value) {
        String line = key + ":" + value;
    }

    private static void logPair(String left, String rightString) {

    }


    /** Decodes a JPEG (or other image) taken by the camera. */
    public static android.graphics.Bitmap img2bitmap(byte[] data) {
        // Decodes the whole array from offset 0; a null array throws NullPointerException at
        // data.length, and bytes that are not a decodable image make BitmapFactory return null.
        return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
