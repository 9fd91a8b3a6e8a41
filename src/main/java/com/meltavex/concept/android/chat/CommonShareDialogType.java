/*
 * Kinds of shared content, with integer codes mapped to constants by fromValue.
 */
package com.meltavex.concept.android.chat;

public enum CommonShareDialogType {
    OTHERS, ONLY_TEXT, ONLY_PHOTO, PHOTO_TEXT;
    
    
    /**
     * Codes 0 to 3 map to the constants in declaration order, and any other code gives OTHERS. A
     * null value throws NullPointerException when it is unboxed.
     */
    public static CommonShareDialogType fromValue(Integer value) {
        CommonShareDialogType type = null;
        switch (value) {
            case 0:
                type = OTHERS;
                break;
            case 1:
                type = ONLY_TEXT;
                break;
            case 2:
                type = ONLY_PHOTO;
                break;
            case 3:
                type = PHOTO_TEXT;
                break;
            default:
                type = OTHERS;
        }
        return type;
    }
    

}
