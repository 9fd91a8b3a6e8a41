/*
 * Column-name constants for the favorite table; they must equal the quoted names in
 * FavoriteModel's create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the favorite table.
 */
public class FavoriteModel$FavoriteColumns implements BaseColumns {
    public static final String UID = "uid";
    public static final String DATA = "data";
    public static final String UPDATE_TIME = "update_time";
}
