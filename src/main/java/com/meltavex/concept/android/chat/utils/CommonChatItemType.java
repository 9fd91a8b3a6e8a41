/*
 * Kinds of chat item layout, each reachable from a numeric code.
 */
package com.meltavex.concept.android.chat.utils;

public enum CommonChatItemType {
    OTHERS,
    ONLY_TEXT,
    ONLY_PHOTO,
    PHOTO_TEXT,
    MULTI_PHOTO_TEXT;

    /**
     * Codes 0 to 4 map in declaration order. Any other code yields OTHERS, and a null code throws
     * NullPointerException when it is unboxed.
     */
    public static CommonChatItemType fromCode(Integer code) {
        CommonChatItemType ret = OTHERS;
        switch (code.intValue()) {
            case 0:
                ret = OTHERS;
                break;
            case 1:
                ret = ONLY_TEXT;
                break;
            case 2:
                ret = ONLY_PHOTO;
                break;
            case 3:
                ret = PHOTO_TEXT;
                break;
            case 4:
                ret = MULTI_PHOTO_TEXT;
                break;
        }
        return ret;
    }
}
