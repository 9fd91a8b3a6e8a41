/*
 * Callback that the record-time view calls once counting passes its limit.
 */
package com.meltavex.concept.android.chat;

public interface AudioChatRecordTimeListener
{
    public void onTimeUp();
}
