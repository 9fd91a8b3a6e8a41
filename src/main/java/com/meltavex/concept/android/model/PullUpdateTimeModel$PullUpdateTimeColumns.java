/*
 * Names the pageName, type and updateTime columns of pull_update_time; the values match
 * PullUpdateTimeModel's create statement, camel case included.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the pull_update_time table.
 */
public class PullUpdateTimeModel$PullUpdateTimeColumns implements BaseColumns {
    public static final String PAGE_NAME = "pageName";
    public static final String TYPE = "type";
    public static final String UPDATE_TIME = "updateTime";
}
