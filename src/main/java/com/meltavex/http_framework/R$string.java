/*
 * Holds the integer resource identifier that Android code uses to reference the application name
 * string.
 */
package com.meltavex.http_framework;

public final class R$string {
    public static final int app_name = 2131165194;
}
