package com.meltavex.concept.android.chat;

import java.util.List;

class RefreshMessagesRunnable implements Runnable
{
    private  ChatContentFragment fragment;
    private List messages;
    RefreshMessagesRunnable(ChatContentFragment fragment,List messages){
        this.fragment=fragment;
        this.messages=messages;
    }
    public void run()
    {
        // An empty list keeps the shown messages. refreshComplete runs either way, so loading
        // always ends.
        if (!messages.isEmpty())
        {
            fragment.chatAdapter.prependMessages(messages);
            fragment.chatListView.setSelection(messages.size());
        }
        fragment.chatListView.refreshComplete();
    }

}
