/*
 * Listens for a session broadcast and, when it names the group session this fragment shows,
 * displays the news overload notice bar. The session id and source come from the "session_id" and
 * "session_source" extras. The bar appears only if the root layout exists and the room has
 * isSendNotification set, and taps on it go to the fragment's defaultClickListener.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.R;

class SessionNoticeReceiver extends BroadcastReceiver
{

    private ChatContentFragment fragment;
    SessionNoticeReceiver(ChatContentFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String id = intent.getStringExtra("session_id");
        // MessageSource.valueOf throws IllegalArgumentException for a name that matches no
        // constant, and NullPointerException when the extra is missing.
        MessageSource source = MessageSource.valueOf(intent.getStringExtra("session_source"));

        // The source check comes first, so the id string is parsed only for group broadcasts.
        if (source == MessageSource.GROUP && Long.parseLong(id) == fragment.sessionId&&fragment.rootLayout!=null)
        {
            if(fragment.room!=null&&fragment.room.isSendNotification){
                ChatContentFragment$NoticeLayoutMode
                .INSTANCE
                .bindViews(fragment.rootLayout)
                .setTitleWithArgs(R.string.chat_news_overload_notice_txt)
                .setOnClickListener(fragment.defaultClickListener)
                .setIconVisible(true)
                .setIconRes(R.drawable.v6_0_chat_news_overload_notification_icon)
                .setBackgroundRes(R.drawable.v6_0_chat_news_overload_layout_bg)
                .show(fragment.rootLayout);
            }
        }
        
    }

}
