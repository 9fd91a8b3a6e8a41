/*
 * Maps two style names to ids 0x7f080000 and 0x7f080001.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
