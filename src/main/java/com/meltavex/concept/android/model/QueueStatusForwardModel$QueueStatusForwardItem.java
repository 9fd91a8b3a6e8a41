/*
 * Column names for the queue_status_forward_item table. QueueStatusForwardModel supplies this
 * class as its column class and joins these constants into its CREATE TABLE statement. BaseColumns
 * contributes _ID.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public final class QueueStatusForwardModel$QueueStatusForwardItem implements BaseColumns{
    public static final String GROUP_ID = "groupId";
    public static final String PUBLISH_TIME = "publishTime";
    public static final String LOCATION = "location";
    public static final String SEND_STATUS = "sendStatus";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String FAIL_COUNT = "failCount";
    public static final String RESEND_ENABLE = "resendEnable";
    public static final String REQUEST_TYPE = "requestType";
    public static final String FORWARD_REASON = "forwardReason";
    public static final String FORWARD_ID = "forwardId";
    public static final String FORWARD_OWNER_ID = "forwardOwnerId";
    /**
     * IS_COMMENT_OWNER and IS_COMMENT_ORIGIN are created as INTEGER, so they hold numbers. The
     * latter's stored column name is isCommentOriginal.
     */
    public static final String IS_COMMENT_OWNER = "isCommentOwner";
    public static final String IS_COMMENT_ORIGIN = "isCommentOriginal";
    public static final String REQUEST_LIST = "requestList";
    public static final String FAKE_FEED = "fakeFeed";
}
