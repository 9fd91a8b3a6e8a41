/*
 * Encoded byte chunk; length counts valid bytes, or -1/-1000 as markers.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public class MP3Byte {
    private static int FLUSH_MARKER = -1000;
    private static int END_MARKER = -1;
    byte[] data;
    int length;
    private int reserved;
}
