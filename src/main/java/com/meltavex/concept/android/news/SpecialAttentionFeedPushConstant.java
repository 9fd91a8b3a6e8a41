/*
 * Decides whether a special-attention feed push should be shown. shouldShowPush reads the "type"
 * and "isGiude" fields from the push JSON as strings. A guide push (flag 1) passes only when
 * isAllowedType finds its type in allowedTypes. Every other push passes for any type except 1105.
 */
package com.meltavex.concept.android.news;

import com.meltavex.concept.utils.json.JsonObject;

public class SpecialAttentionFeedPushConstant {
    private static int feedTypeA = 2002;
    private static int feedTypeB = 2003;
    private static int feedTypeC = 2004;
    private static int feedTypeD = 2009;
    private static int feedTypeE = 2041;
    private static int feedTypeF = 2042;
    private static String keyId = "id";
    private static String keyType = "type";
    private static String keyUserId = "user_id";
    private static String keyUserName = "user_name";
    private static String keyHeadUrl = "head_url";
    private static String keyTime = "time";
    private static String keySourceId = "source_id";
    private static String keyTitle = "title";
    private static String keyIsGuide = "isGiude";
    private static int guideFlagOn = 1;
    private static int defaultFlag = 0;

    private static int typeNews501 = 501;
    private static int typeNews504 = 504;
    private static int typeNews601 = 601;
    private static int typeNews502 = 502;
    private static int typeNews701 = 701;
    private static int typeNews701Alt = 701;
    private static int typeNews709 = 709;
    private static int typeNews1101 = 1101;
    private static int typeNews1104 = 1104;
    private static int typeNews1105 = 1105;
    private static int typeNews102 = 102;
    private static int typeNews103 = 103;
    private static int typeNews104 = 104;
    private static int typeNews107 = 107;
    private static int typeNews110 = 110;

    // types shown for guide pushes
    private static int[] allowedTypes = new int[] {
            typeNews504, typeNews601, typeNews502, typeNews701, typeNews709,
            typeNews1101,
            typeNews102, typeNews103, typeNews104, typeNews107, typeNews110,
            feedTypeB, feedTypeC, feedTypeD, feedTypeE, feedTypeF

    };

    /**
     * Scans allowedTypes linearly and stops at the first match. For example, 2003 and 1101 match,
     * while 2002, 501 and 1105 are not in the array and return false.
     */
    public static boolean isAllowedType(final int type) {
        boolean allowed = false;
        for (int i = 0; i < allowedTypes.length; i++) {
            if (allowedTypes[i] == type) {
                allowed = true;
                break;
            }
        }
        return allowed;
    }

    public static boolean shouldShowPush(JsonObject jsonObject) {
        // Both fields arrive as strings, and Integer.valueOf throws NumberFormatException for a
        // non-numeric value, so a malformed push raises an exception instead of returning false.
        int type = Integer.valueOf(jsonObject.getString(keyType));
        int guide = Integer.valueOf(jsonObject.getString(keyIsGuide));

        boolean ret = false;
        // Example: type 1101 passes with guide 1 and also with guide 0, while 1105 fails in both
        // cases.
        if (guide == guideFlagOn) {
            // 指引用户 只显示特定的几条
            ret = isAllowedType(type);
        } else {
            // 特别关注用户 除了1105 其他的都要显示
            if (type != 1105) {
                ret = true;
            }
        }
        return ret;
    }
}
