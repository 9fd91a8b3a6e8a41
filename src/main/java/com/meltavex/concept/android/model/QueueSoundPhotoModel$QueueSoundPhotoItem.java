/*
 * Column names for the queue_sound_photo_item table. Unlike the group-based queue tables, its rows
 * are keyed by REQUEST_ID, which QueueSoundPhotoModel declares unique. BaseColumns supplies _ID.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public final class QueueSoundPhotoModel$QueueSoundPhotoItem implements BaseColumns{
    public static final String REQUEST_ID = "requestId"; // 请求id
    public static final String SEND_STATUS = "sendStatus"; // 发送状态
    public static final String RESEND_ENABLE = "resendEnable"; // 重发机制的开关
    public static final String SOUND_PATH = "soundPath";
    public static final String SOUND_FILE_PATH = "soundFilePath";
    public static final String VOICE_RATE = "voiceRate";
    public static final String SOUND_TIME = "soundTime";
    public static final String CURRENT_RECORD_TIME = "currrecordTime";
    public static final String CURRENT_SOUND_PATH = "currSoundPath";
    public static final String PIC_PATH = "picPath";
    public static final String HTF = "htf";
    /**
     * The constant is AT_FRIENDS, but the stored column name is friends. SQL and cursor lookups
     * must use the string.
     */
    public static final String AT_FRIENDS = "friends";
    public static final String FRIEND_NUMS = "friendnums";
    /**
     * The create statement makes this an INTEGER column, so the value is stored as a number.
     */
    public static final String IS_SUCCESS_RECORD = "isSucessRecord";
    public static final String CANCEL_DATA = "cancelData";
    public static final String WATER_MAK_INFO = "watermakinfo";
    public static final String IMAGE_URL = "imageUrl";
    public static final String IS_NEED_FAKE_FEED = "isNeedFakeFeed";
}
