/*
 * Close callback for a notice bar built through ChatContentFragment$7. It logs the same "4"
 * statistics event as NoticeClickListener. It then clears the NEWEST_ACTIVITIES_KEY preferences
 * and stores the fragment's lastMessageTime as "activityid", the read mark that
 * ActivityNoticeResponse compares new ids against.
 */
package com.meltavex.concept.android.chat;

import android.content.SharedPreferences;


import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import android.content.Context;

class NoticeCloseCallback implements ChatContentFragment$NoticeLayoutMode$onCloseCallBack
{
    private ChatContentFragment$7 owner;
    NoticeCloseCallback(ChatContentFragment$7 owner)
    {
        this.owner = owner;
    }
    @Override
    public final void onClose()
    {
        StatisticsManager.logGActivity(String.valueOf(4));
        android.content.SharedPreferences.Editor editor = owner.fragment.getActivity().getSharedPreferences(ChatContentFragment.NEWEST_ACTIVITIES_KEY, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.putLong("activityid", owner.fragment.lastMessageTime).commit();
    }
}
