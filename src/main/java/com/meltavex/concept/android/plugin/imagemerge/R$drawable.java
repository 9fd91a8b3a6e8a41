/*
 * Maps drawable names to int ids that share the 0x7f02 high half. The ids are grouped into
 * numbered runs: frame and photo frame templates, twelve images, a focus image, merge templates
 * keyed by a count and an index, two switch states and a back icon. The fields are compile-time
 * constants, so Java copies each value into any class that reads it. A changed value here reaches
 * those classes only after they are recompiled.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$drawable {
        /**
         * The eight frame_template ids run from 0x7f0201f6 to 0x7f0201fd, each one more than the
         * last.
         */
        public static final int frame_template_01=0x7f0201f6;
        public static final int frame_template_02=0x7f0201f7;
        public static final int frame_template_03=0x7f0201f8;
        public static final int frame_template_04=0x7f0201f9;
        public static final int frame_template_05=0x7f0201fa;
        public static final int frame_template_06=0x7f0201fb;
        public static final int frame_template_07=0x7f0201fc;
        public static final int frame_template_08=0x7f0201fd;
        /**
         * Stands apart from the numbered runs; its low half 0x0266 is not adjacent to any other
         * entry here.
         */
        public static final int ic_launcher=0x7f020266;
        /**
         * The twelve image ids are consecutive: image_01 is 0x7f020269 and image_12 is 0x7f020274,
         * eleven steps on.
         */
        public static final int image_01=0x7f020269;
        public static final int image_02=0x7f02026a;
        public static final int image_03=0x7f02026b;
        public static final int image_04=0x7f02026c;
        public static final int image_05=0x7f02026d;
        public static final int image_06=0x7f02026e;
        public static final int image_07=0x7f02026f;
        public static final int image_08=0x7f020270;
        public static final int image_09=0x7f020271;
        public static final int image_10=0x7f020272;
        public static final int image_11=0x7f020273;
        public static final int image_12=0x7f020274;
        /**
         * Sits directly before merge_template_2_01, one below it at 0x7f0202e2.
         */
        public static final int merge_focus=0x7f0202e2;
        /**
         * In merge_template_N_MM the first number N runs from 2 to 9 and MM counts from 01. Group
         * N has N entries, except group 9, which stops at 08. All 43 ids are consecutive, from
         * 0x7f0202e3 to 0x7f02030d.
         */
        public static final int merge_template_2_01=0x7f0202e3;
        public static final int merge_template_2_02=0x7f0202e4;
        public static final int merge_template_3_01=0x7f0202e5;
        public static final int merge_template_3_02=0x7f0202e6;
        public static final int merge_template_3_03=0x7f0202e7;
        public static final int merge_template_4_01=0x7f0202e8;
        public static final int merge_template_4_02=0x7f0202e9;
        public static final int merge_template_4_03=0x7f0202ea;
        public static final int merge_template_4_04=0x7f0202eb;
        public static final int merge_template_5_01=0x7f0202ec;
        public static final int merge_template_5_02=0x7f0202ed;
        public static final int merge_template_5_03=0x7f0202ee;
        public static final int merge_template_5_04=0x7f0202ef;
        public static final int merge_template_5_05=0x7f0202f0;
        public static final int merge_template_6_01=0x7f0202f1;
        public static final int merge_template_6_02=0x7f0202f2;
        public static final int merge_template_6_03=0x7f0202f3;
        public static final int merge_template_6_04=0x7f0202f4;
        public static final int merge_template_6_05=0x7f0202f5;
        public static final int merge_template_6_06=0x7f0202f6;
        public static final int merge_template_7_01=0x7f0202f7;
        public static final int merge_template_7_02=0x7f0202f8;
        public static final int merge_template_7_03=0x7f0202f9;
        public static final int merge_template_7_04=0x7f0202fa;
        public static final int merge_template_7_05=0x7f0202fb;
        public static final int merge_template_7_06=0x7f0202fc;
        public static final int merge_template_7_07=0x7f0202fd;
        public static final int merge_template_8_01=0x7f0202fe;
        public static final int merge_template_8_02=0x7f0202ff;
        public static final int merge_template_8_03=0x7f020300;
        public static final int merge_template_8_04=0x7f020301;
        public static final int merge_template_8_05=0x7f020302;
        public static final int merge_template_8_06=0x7f020303;
        public static final int merge_template_8_07=0x7f020304;
        public static final int merge_template_8_08=0x7f020305;
        /**
         * Group 9 has eight entries, 9_01 to 9_08, one fewer than its leading number.
         */
        public static final int merge_template_9_01=0x7f020306;
        public static final int merge_template_9_02=0x7f020307;
        public static final int merge_template_9_03=0x7f020308;
        public static final int merge_template_9_04=0x7f020309;
        public static final int merge_template_9_05=0x7f02030a;
        public static final int merge_template_9_06=0x7f02030b;
        public static final int merge_template_9_07=0x7f02030c;
        public static final int merge_template_9_08=0x7f02030d;
        /**
         * The eight photo_frame ids run from 0x7f02034d to 0x7f020354 in name order.
         */
        public static final int photo_frame_01=0x7f02034d;
        public static final int photo_frame_02=0x7f02034e;
        public static final int photo_frame_03=0x7f02034f;
        public static final int photo_frame_04=0x7f020350;
        public static final int photo_frame_05=0x7f020351;
        public static final int photo_frame_06=0x7f020352;
        public static final int photo_frame_07=0x7f020353;
        public static final int photo_frame_08=0x7f020354;
        /**
         * The two template_switch ids are adjacent, 0x7f02040d and 0x7f02040e, and are suffixed 0
         * and 1 rather than 01 and 02.
         */
        public static final int template_switch_0=0x7f02040d;
        public static final int template_switch_1=0x7f02040e;
        /**
         * Like ic_launcher, this id lies outside every numbered run.
         */
        public static final int title_back=0x7f020412;
    }
