/*
 * Column names for the queue_share_link_item table. QueueShareLinkModel uses this class as its
 * column class and joins these constants into its CREATE TABLE statement. BaseColumns supplies
 * _ID.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public final class QueueShareLinkModel$QueueShareLinkItem implements BaseColumns{
    public static final String GROUP_ID = "groupId"; // 表示一次可能发出多个请求,groupId作为一次队列的标识;
    public static final String PUBLISH_TIME = "publishTime"; // 发出时间的时戳
    public static final String LOCATION = "location"; // 发送地址
    public static final String SEND_STATUS = "sendStatus"; // 发送状态
    public static final String TOTAL_COUNT = "totalCount"; // 表示发送的总数量
    public static final String FAIL_COUNT = "failCount"; // 表示发送失败的数量
    public static final String RESEND_ENABLE = "resendEnable"; // 重发机制的开关
    public static final String REQUEST_TYPE = "requestType"; // 请求的类型
    public static final String REQUEST_LIST = "requestList"; // 请求中包含的每个请求对象的id
    public static final String COMMENT = "comment";
    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    /**
     * The create statement makes this an INTEGER column, unlike the TEXT columns around it.
     */
    public static final String FROM_ID = "fromId";
    public static final String IMAGE = "image";
    public static final String FAKE_FEED = "fakeFeed";
}
