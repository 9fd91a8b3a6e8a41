/*
 * Names the uid, head and update_time columns of profile_pagehead; the values match
 * ProfilePageHeadModel's create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the profile_pagehead table.
 */
public class ProfilePageHeadModel$ProfilePageHeadColumns implements BaseColumns {
    public static final String UID = "uid";
    public static final String HEAD = "head";
    public static final String UPDATE_TIME = "update_time";
}
