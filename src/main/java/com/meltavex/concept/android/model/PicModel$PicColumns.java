package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the pic table.
 */
public class PicModel$PicColumns implements BaseColumns {
    public static final String PATH = "path";
    public static final String URL = "url";
    public static final String TIME = "time";
}
