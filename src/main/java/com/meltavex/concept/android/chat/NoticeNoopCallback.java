/*
 * Close callback that does nothing, so closing the bar leaves the stored read mark unchanged.
 */
package com.meltavex.concept.android.chat;



class NoticeNoopCallback implements ChatContentFragment$NoticeLayoutMode$onCloseCallBack
{
    private ChatContentFragment$7 owner;
    NoticeNoopCallback(ChatContentFragment$7 owner)
    {
    }
    @Override
    public final void onClose(){};
   
}
