/*
 * Maps color names to int ids sharing the 0x7f09 high half, each with a distinct low half.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$color {
        public static final int image_merge_element_background=0x7f090001;
        public static final int image_merge_gap_background=0x7f090002;
        public static final int image_merge_onselected=0x7f090003;
        /**
         * Declaration order is not value order; this entry holds the lowest id, 0x7f090000.
         */
        public static final int image_merge_template_background=0x7f090000;
        public static final int black=0x7f090006;
        public static final int blue=0x7f090004;
        public static final int write=0x7f090005;
    }
