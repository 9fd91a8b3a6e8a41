/*
 * Column name for the news_friend_uid table, plus _ID from BaseColumns.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public class UnReadNewsFriendModel$UnReadNewsFriendColumns implements BaseColumns{
	public static final String USER_ID = "user_id";
}
