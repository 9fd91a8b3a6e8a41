/*
 * Declares a fixed set of named values and no methods: numeric codes written in hex, type, mode,
 * count, limit and state numbers, a run of index numbers, three numeric strings, two key strings
 * and two broadcast action strings. Every field is private static and not final, so only code
 * inside this class can read or change them.
 */
package com.meltavex.concept.android.lbs;

public class LbsConst {

    /**
     * Each CODE_ value is written in hex, and its name carries the decimal form, e.g. 0x9a is 154
     * and 0xa5 is 165.
     */
    private static int CODE_154 = 0x9a;
    private static int CODE_162 = 0xa2;
    private static int CODE_165 = 0xa5;
    private static int CODE_159 = 0x9f;
    private static int CODE_151 = 0x97;
    private static int CODE_153 = 0x99;
    private static int CODE_163 = 0xa3;
    private static int CODE_152 = 0x98;
    private static int CODE_1000 = 1000;
    private static int TYPE_ONE = 1;
    private static int TYPE_TWO = 2;
    private static int TYPE_THREE = 3;
    private static int TYPE_FOUR = 4;
    private static int TYPE_NONE = 0;
    private static int MODE_ONE = 1;
    private static int MODE_TWO = 2;
    private static int MODE_THREE = 3;
    private static int COUNT_HUNDRED = 100;
    private static int LIMIT_HUNDRED = 100;
    private static int COUNT_FIVE = 5;
    private static int COUNT_TWO = 2;
    private static int STATE_NONE = 0;
    private static int STATE_TWO = 2;
    private static String SNS_EXP_WIDTH_KEY = "_sns_exp_width_";
    private static String RIGHT_ANGLE_BITMAP_KEY = "_right_angle_bitmap_";
    /**
     * These two action strings share the app's package prefix and differ only in their pull up or
     * pull down ending.
     */
    private static String PULL_UP_ACTION = "com.meltavex.concept.android.refresh.to.pull.up";
    private static String PULL_DOWN_ACTION = "com.meltavex.concept.android.refresh.to.pull.down";
    /**
     * INDEX_1 through INDEX_14 each hold the number in their name.
     */
    private static int INDEX_1 = 1;
    private static int INDEX_2 = 2;
    private static int INDEX_3 = 3;
    private static int INDEX_4 = 4;
    private static int INDEX_5 = 5;
    private static int INDEX_6 = 6;
    private static int INDEX_7 = 7;
    private static int INDEX_8 = 8;
    private static int INDEX_9 = 9;
    private static int INDEX_10 = 10;
    private static int INDEX_11 = 11;
    private static int INDEX_12 = 12;
    private static int INDEX_13 = 13;
    private static int INDEX_14 = 14;
    private static int DATE_CODE = 20130530;
    private static String STRING_ONE = "1";
    private static String STRING_TWO = "2";
    private static String STRING_THREE = "3";
    private static int CODE_161 = 0xa1;
    private static int CODE_158 = 0x9e;
}
