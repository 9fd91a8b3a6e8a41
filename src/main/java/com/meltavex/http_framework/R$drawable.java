/*
 * Holds the integer resource identifier that Android code uses to reference the launcher icon
 * drawable.
 */
package com.meltavex.http_framework;

public final class R$drawable {
    public static final int ic_launcher = 2130838118;
}
