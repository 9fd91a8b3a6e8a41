/*
 * Column-name constants for the emoticons table, spelled exactly as in EmonticonsModel's create
 * statement; the _ID column comes from BaseColumns.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the emoticons table.
 */
public class EmonticonsModel$EmonticonsColumns implements BaseColumns {
    public static final String EMOTION = "emotion";
    public static final String IMG = "img";
    public static final String SIZE = "size";
    public static final String URL = "url";
    public static final String DATA_PATH = "_data";
}
