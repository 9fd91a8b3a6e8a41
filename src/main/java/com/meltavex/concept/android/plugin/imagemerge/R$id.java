/*
 * Maps view names to int ids under the 0x7f0c high half. All but title fall in one contiguous
 * block from 0x7f0c0128 to 0x7f0c0137.
 */
package com.meltavex.concept.android.plugin.imagemerge;

public final class R$id {
        public static final int back=0x7f0c0128;
        public static final int canvas=0x7f0c012b;
        public static final int comfirm=0x7f0c0129;
        public static final int merge_canvas=0x7f0c012a;
        public static final int operation_bar=0x7f0c012c;
        /**
         * The nine template_image ids are consecutive, from template_image_1 at 0x7f0c012f through
         * template_image_9 at 0x7f0c0137.
         */
        public static final int template_image_1=0x7f0c012f;
        public static final int template_image_2=0x7f0c0130;
        public static final int template_image_3=0x7f0c0131;
        public static final int template_image_4=0x7f0c0132;
        public static final int template_image_5=0x7f0c0133;
        public static final int template_image_6=0x7f0c0134;
        public static final int template_image_7=0x7f0c0135;
        public static final int template_image_8=0x7f0c0136;
        public static final int template_image_9=0x7f0c0137;
        public static final int template_list=0x7f0c012e;
        public static final int template_type=0x7f0c012d;
        /**
         * Its low half, 0x00cc, lies well below the rest of this class.
         */
        public static final int title=0x7f0c00cc;
    }
