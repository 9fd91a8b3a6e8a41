/*
 * Names the columns of the page table for queries and inserts. The last two share their values
 * with the suggestion column names of Android's SearchManager. Each value must match a quoted name
 * in PageModel's create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the page table.
 */
public class PageModel$PageColumns implements BaseColumns {
    public static final String UID = "uid";
    public static final String PAGENAME = "pagename";
    public static final String HEADURL = "headurl";
    public static final String FANSCOUNT = "fanscount";
    public static final String ISFAN = "isfan";
    public static final String ISCHECKED = "ischecked";
    public static final String CLASSIFICATION = "classification";
    public static final String NAMEPINYIN = "namepinyin";
    public static final String NAMEINDEX = "nameindex";
    public static final String SUGGEST_TEXT_1 = "suggest_text_1";
    public static final String SUGGEST_INTENT_QUERY = "suggest_intent_query";
}
