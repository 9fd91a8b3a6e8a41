/*
 * Maps layout names to int ids under the 0x7f03 high half: one screen layout followed by template
 * layouts named image_merge_template_N_MM. All 47 ids are consecutive, from 0x7f030037 to
 * 0x7f030065, in declaration order. Because they are compile-time constants, the values are copied
 * into reading classes when those classes compile.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$layout {
        /**
         * Lowest id in the class, at 0x7f030037; the templates begin at the next value,
         * 0x7f030038.
         */
        public static final int image_merge_activity=0x7f030037;
        /**
         * Group 1 has a single layout, and no merge_template_1 drawable shares its suffix.
         */
        public static final int image_merge_template_1_01=0x7f030038;
        /**
         * Groups 2, 3 and 5 to 8 each hold as many layouts as their leading number, matching the
         * merge_template drawables with the same suffix. Entries 2_01 through 9_08 give 46
         * template ids.
         */
        public static final int image_merge_template_2_01=0x7f030039;
        public static final int image_merge_template_2_02=0x7f03003a;
        public static final int image_merge_template_3_01=0x7f03003b;
        public static final int image_merge_template_3_02=0x7f03003c;
        public static final int image_merge_template_3_03=0x7f03003d;
        /**
         * Group 4 has six layouts, 4_01 to 4_06, while the merge_template drawables stop at 4_04,
         * so matching names by suffix finds no drawable for 4_05 or 4_06.
         */
        public static final int image_merge_template_4_01=0x7f03003e;
        public static final int image_merge_template_4_02=0x7f03003f;
        public static final int image_merge_template_4_03=0x7f030040;
        public static final int image_merge_template_4_04=0x7f030041;
        public static final int image_merge_template_4_05=0x7f030042;
        public static final int image_merge_template_4_06=0x7f030043;
        public static final int image_merge_template_5_01=0x7f030044;
        public static final int image_merge_template_5_02=0x7f030045;
        public static final int image_merge_template_5_03=0x7f030046;
        public static final int image_merge_template_5_04=0x7f030047;
        public static final int image_merge_template_5_05=0x7f030048;
        public static final int image_merge_template_6_01=0x7f030049;
        public static final int image_merge_template_6_02=0x7f03004a;
        public static final int image_merge_template_6_03=0x7f03004b;
        public static final int image_merge_template_6_04=0x7f03004c;
        public static final int image_merge_template_6_05=0x7f03004d;
        public static final int image_merge_template_6_06=0x7f03004e;
        public static final int image_merge_template_7_01=0x7f03004f;
        public static final int image_merge_template_7_02=0x7f030050;
        public static final int image_merge_template_7_03=0x7f030051;
        public static final int image_merge_template_7_04=0x7f030052;
        public static final int image_merge_template_7_05=0x7f030053;
        public static final int image_merge_template_7_06=0x7f030054;
        public static final int image_merge_template_7_07=0x7f030055;
        public static final int image_merge_template_8_01=0x7f030056;
        public static final int image_merge_template_8_02=0x7f030057;
        public static final int image_merge_template_8_03=0x7f030058;
        public static final int image_merge_template_8_04=0x7f030059;
        public static final int image_merge_template_8_05=0x7f03005a;
        public static final int image_merge_template_8_06=0x7f03005b;
        public static final int image_merge_template_8_07=0x7f03005c;
        public static final int image_merge_template_8_08=0x7f03005d;
        /**
         * Group 9 stops at 9_08, the same eight entries as drawable group 9; the last id is
         * 0x7f030065.
         */
        public static final int image_merge_template_9_01=0x7f03005e;
        public static final int image_merge_template_9_02=0x7f03005f;
        public static final int image_merge_template_9_03=0x7f030060;
        public static final int image_merge_template_9_04=0x7f030061;
        public static final int image_merge_template_9_05=0x7f030062;
        public static final int image_merge_template_9_06=0x7f030063;
        public static final int image_merge_template_9_07=0x7f030064;
        public static final int image_merge_template_9_08=0x7f030065;
    }
