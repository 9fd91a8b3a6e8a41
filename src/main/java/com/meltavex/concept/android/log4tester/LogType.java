/*
 * Two log categories that tell uploaded talk text apart from downloaded talk text.
 */
package com.meltavex.concept.android.log4tester;

public enum LogType {
    TALK_TEXT_UPLOAD, TALK_TEXT_DOWNLOAD
}
