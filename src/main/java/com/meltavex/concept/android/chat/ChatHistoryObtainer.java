/*
 * Supplies the parameters for loading a chat session's history, taken from the fragment's session
 * id and message source at call time.
 */
package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.network.talk.actions.IObtainHistory;
import com.meltavex.concept.android.network.talk.db.MessageSource;

class ChatHistoryObtainer implements IObtainHistory
{
    private ChatContentFragment fragment;
    ChatHistoryObtainer(ChatContentFragment fragment)
    {
        this.fragment = fragment;
    }
    


  
    public String getMsgkey()
    {
        // 不限制消息key的上界
        return String.valueOf(Long.MAX_VALUE);
    }

    public String getSessionId()
    {
        // The numeric session id is passed on as its decimal string.
        return String.valueOf(fragment.sessionId);
    }


 
  
    public MessageSource getSource()
    {
        return fragment.sessionSource;
    }


   

    public boolean isValid()
    {
        return false;
    }


}
