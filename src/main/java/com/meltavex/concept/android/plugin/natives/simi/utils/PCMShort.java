/*
 * Sample chunk; length counts valid shorts, or -1/-1000 as markers.
 */
package com.meltavex.concept.android.plugin.natives.simi.utils;

public class PCMShort {
    private static int FLUSH_MARKER = -1000;
    private static int END_MARKER = -1;
    short[] samples;
    int length;
    private int reserved;
}
