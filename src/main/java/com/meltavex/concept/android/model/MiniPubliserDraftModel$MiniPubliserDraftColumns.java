/*
 * Column-name constants for the mini_publisher_draft table; they must equal the quoted names in
 * MiniPubliserDraftModel's create statement.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

/**
 * Column names of the mini_publisher_draft table.
 */
public class MiniPubliserDraftModel$MiniPubliserDraftColumns implements BaseColumns {
    public static final String DRAFT_KEY = "draft_key";
    public static final String DRAFT_TEXT = "draft_text";
    public static final String TIME = "time";
}
