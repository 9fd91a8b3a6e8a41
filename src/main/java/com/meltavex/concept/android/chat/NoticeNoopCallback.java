package com.meltavex.concept.android.chat;

import com.meltavex.concept.android.chat.ChatContentFragment.NoticeLayoutMode.onCloseCallBack;

class NoticeNoopCallback implements onCloseCallBack
{
    private ChatContentFragment$7 owner;
    NoticeNoopCallback(ChatContentFragment$7 owner)
    {
    }
    @Override
    public final void onClose(){};
   
}
