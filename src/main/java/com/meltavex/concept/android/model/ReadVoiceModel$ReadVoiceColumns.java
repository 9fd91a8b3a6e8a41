/*
 * Column names for the readVoiceStatus table: BaseColumns._ID plus a unique id.
 */
package com.meltavex.concept.android.model;

import android.provider.BaseColumns;

public class ReadVoiceModel$ReadVoiceColumns implements BaseColumns{
    public static final String ID = "id";
}
