/*
 * Holds the column names of news_friends for code that reads or writes that table. Each value must
 * match the quoted name in NewsFriendModel's create statement, and BaseColumns adds _ID.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the news_friends table.
 */
public class NewsFriendModel$NewsFriendColumns implements BaseColumns {
    public static final String CONTENT = "content";
    public static final String HEAD_URL = "head_url";
    public static final String MODE = "mode";
    public static final String NEWS_ID = "news_id";
    public static final String SHARE_COUNT = "shareCount";
    public static final String TIME = "time";
    public static final String TYPE = "type";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
}
