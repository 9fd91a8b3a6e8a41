/*
 * Column-name constants for the friend table, spelled exactly as in FriendsModel's create
 * statement; _ID comes from BaseColumns. Most names are lower case with underscores, but
 * latestAtTime is camel case, and a query has to use that exact spelling.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the friend table.
 */
public class FriendsModel$FriendsColumns implements BaseColumns {
    public static final String UID = "uid";
    public static final String USERNAME = "username";
    public static final String HEADURL = "headurl";
    public static final String VIPICONURL = "vipiconurl";
    public static final String GROUPNAME = "groupname";
    public static final String NETWORK = "network";
    public static final String NAMEPINYIN = "namepinyin";
    public static final String NAMEINDEX = "nameindex";
    public static final String LATEST_AT_TIME = "latestAtTime";
    public static final String IS_ONLINE = "is_online";
    public static final String SUGGEST_TEXT_1 = "suggest_text_1";
    public static final String SUGGEST_INTENT_QUERY = "suggest_intent_query";
}
