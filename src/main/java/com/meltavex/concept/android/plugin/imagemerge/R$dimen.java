/*
 * Maps four dimension names to int ids from 0x7f0a0000 to 0x7f0a0003, one per name.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$dimen {
        public static final int image_merge_frame=0x7f0a0003;
        public static final int image_merge_height=0x7f0a0001;
        public static final int image_merge_margin=0x7f0a0002;
        public static final int image_merge_width=0x7f0a0000;
    }
