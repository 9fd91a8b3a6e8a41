/*
 * Names the uid, data and update_time columns of profile_info, matching ProfilesModel's create
 * statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the profile_info table.
 */
public class ProfilesModel$ProfilesColumns implements BaseColumns {
    public static final String UID = "uid";
    public static final String DATA = "data";
    public static final String UPDATE_TIME = "update_time";
}
