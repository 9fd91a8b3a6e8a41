/*
 * Maps three string names to ids under 0x7f07; menu_settings and hello_world sit adjacent.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$string {
        public static final int app_name=0x7f07000a;
        public static final int hello_world=0x7f07001f;
        public static final int menu_settings=0x7f07001e;
    }
