/*
 * Names the 23 data columns of news_all, each matching a quoted name in NewsModel's create
 * statement; BaseColumns adds _ID and _COUNT. Callers use these constants rather than repeating
 * the strings.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the news_all table.
 */
public class NewsModel$NewsColumns implements BaseColumns {
    public static final String ALBUM_ID = "album_id";
    public static final String BRIEF = "brief";
    public static final String COMMENT_CONTENT = "comment_content";
    public static final String GROUP_ID = "group_id";
    public static final String HEAD_URL = "head_url";
    /**
     * "id" is a separate text column and is not BaseColumns._ID, which is the table's integer
     * primary key.
     */
    public static final String ID = "id";
    public static final String LATEST = "latest";
    public static final String OWNER_ID = "owner_id";
    public static final String OWNER_NAME = "owner_name";
    public static final String PREFIX = "prefix";
    public static final String SOURCE_CONTENT = "source_content";
    public static final String SOURCE_ID = "source_id";
    public static final String SOURCE_TYPE = "source_type";
    public static final String SUFIX = "sufix";
    public static final String THUMB_URL = "thumb_url";
    public static final String TIME = "time";
    public static final String TITLE = "title";
    public static final String TO_ID = "to_id";
    public static final String TO_NAME = "to_name";
    public static final String TYPE = "type";
    public static final String USER_COUNT = "user_count";
    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
}
