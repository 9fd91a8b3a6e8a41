/*
 * Restores the chat title bar. The title view shows the session name again, the right-hand title
 * view is hidden, and the shared connectionState of SendChatStatusReceiver$FlipperHeadModeStrategy
 * is set to CUSTOM_MODE. Null views are skipped, but the state is set either way.
 */
package com.meltavex.concept.android.chat;

import android.view.View;

import com.meltavex.concept.android.chat.SendChatStatusReceiver$FlipperHeadModeStrategy;

class TitleResetRunnable implements Runnable
{
    private ChatContentFragment fragment;
    TitleResetRunnable(ChatContentFragment fragment)
    {
        this.fragment=fragment;
    }

    public void run()
    {
        if(fragment.sessionTitleView != null){
            fragment.sessionTitleView.setText(fragment.sessionName);
        }
        
        if(fragment.titleRightView != null)
        {
            fragment.titleRightView.setVisibility(View.GONE);
        }
        SendChatStatusReceiver$FlipperHeadModeStrategy.connectionState = SendChatStatusReceiver$FlipperHeadModeStrategy.CUSTOM_MODE;

        
    }

}
