package com.meltavex.concept.android.chat;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.R;

/**
 * Handler that shows the forbid_voice_switch_toast string as a toast for a message whose what is
 * 11, and ignores every other message. The text is looked up through the fragment's activity when
 * the message is handled.
 */
class TipHandler extends Handler
{
    private ChatContentFragment fragment;
    TipHandler(ChatContentFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 11:
            Methods.showToast(fragment.activity.getResources().getString(R.string.forbid_voice_switch_toast), false);
            break;
        }
    }

}
