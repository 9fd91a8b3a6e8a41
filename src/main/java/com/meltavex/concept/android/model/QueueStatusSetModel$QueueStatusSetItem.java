/*
 * Column names for the queue_status_set_item table that QueueStatusSetModel creates. The shared
 * queue columns come first, followed by STATUS_TEXT, COOL_EMOTION, REQUEST_LIST and FAKE_FEED.
 * BaseColumns contributes _ID.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public final class QueueStatusSetModel$QueueStatusSetItem implements BaseColumns{
    public static final String GROUP_ID = "groupId";
    public static final String PUBLISH_TIME = "publishTime";
    public static final String LOCATION = "location";
    public static final String SEND_STATUS = "sendStatus";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String FAIL_COUNT = "failCount";
    public static final String RESEND_ENABLE = "resendEnable";
    public static final String REQUEST_TYPE = "requestType";
    public static final String STATUS_TEXT = "statusText";
    public static final String COOL_EMOTION = "coolEmotion";
    public static final String REQUEST_LIST = "requestList";
    /**
     * FAKE_FEED is a TEXT column here, as it is in the other queue tables.
     */
    public static final String FAKE_FEED = "fakeFeed";
}
