/*
 * Holds one boolean resource id, read through Resources.getBoolean.
 */
package com.meltavex.concept.android;

public final class R$bool {
    public static final int enableDebugConfig = 2131558400;
}
