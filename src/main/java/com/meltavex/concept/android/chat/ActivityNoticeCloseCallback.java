/*
 * Runs when the activity notice bar is closed and records how far the user has read: the
 * preferences file is cleared and the fragment's lastMessageTime is stored under "activityid".
 */
package com.meltavex.concept.android.chat;

import android.content.SharedPreferences;



class ActivityNoticeCloseCallback implements ChatContentFragment$NoticeLayoutMode$onCloseCallBack
{

    private ActivityNoticeResponse owner;
    private SharedPreferences preferences;

    ActivityNoticeCloseCallback(ActivityNoticeResponse owner, SharedPreferences preferences)
    {
        this.owner = owner;
        this.preferences = preferences;
    }


    @Override
    public final void onClose()
    {
        SharedPreferences.Editor editor = preferences.edit();
        // Clearing first leaves "activityid" as the only entry in this file, and
        // ActivityNoticeResponse reads that key back as the last read activity id.
        editor.clear();
        editor.putLong("activityid", owner.fragment.lastMessageTime).commit();
    }


  
}
