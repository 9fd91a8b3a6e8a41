package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;

class FinishSelfReceiver extends BroadcastReceiver
{

    private ChatContentFragment fragment;
    FinishSelfReceiver(ChatContentFragment fragment){
        this.fragment=fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Methods.traceDetailed(null, "screen", "receiver finishself ChatContent");
        // Does nothing without an attached activity. keepVariables is set before finish() so that
        // the fragment's teardown sees it.
        if (fragment.activity != null)
        {
            Methods.traceDetailed(null, "screen", "receiver finishself set notToDestroy");
            fragment.keepVariables = true;
            fragment.activity.finish();
        }
    }

 
}
