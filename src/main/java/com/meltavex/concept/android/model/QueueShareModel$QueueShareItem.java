/*
 * Column names for the queue_share_item table, which QueueShareModel creates and reports as its
 * column class. BaseColumns contributes _ID, which is separate from the ID column below.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public final class QueueShareModel$QueueShareItem implements BaseColumns{
	public static final String GROUP_ID = "groupId"; 
	public static final String PUBLISH_TIME = "publishTime";
	public static final String LOCATION = "location";
	public static final String SEND_STATUS = "sendStatus"; 
	public static final String TOTAL_COUNT = "totalCount";
	public static final String FAIL_COUNT = "failCount";
	public static final String RESEND_ENABLE = "resendEnable";
	public static final String REQUEST_TYPE = "requestType";
	public static final String REQUEST_LIST = "requestList";
	public static final String SOURCE_TYPE = "sourceType";
	public static final String TYPE = "type";
	public static final String COMMENT = "comment";
	public static final String URL = "url";
	/**
	 * A regular column named id, created as LONG. It is distinct from BaseColumns._ID, the _id
	 * primary key.
	 */
	public static final String ID = "id";
	public static final String UID = "uid";
	public static final String SHARE_ID = "shareId";
	public static final String SHARE_OWNER = "shareOWner";
	public static final String FAKE_FEED = "fakeFeed";
}
