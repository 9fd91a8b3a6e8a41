/*
 * Broadcast receiver that finishes the hosting activity of the fragment that built it. Each
 * constructor sets only one of the two fragment fields, and onReceive checks the chat fragment
 * first.
 */
package com.meltavex.concept.android.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.utils.Methods;

class FinishSelfReceiver extends BroadcastReceiver {

	private ChatContactContentFragment fragment;

	/**
	 * Null when the receiver is built for the contact picker; when non-null, onReceive takes the
	 * chat branch and returns.
	 */
	private ChatContentFragment chatFragment;

	FinishSelfReceiver(
			ChatContactContentFragment chatContactContentFragment) {
		fragment = chatContactContentFragment;
	}

    FinishSelfReceiver(ChatContentFragment fragment){
        this.chatFragment=fragment;
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		if (chatFragment != null) {
	        Methods.traceDetailed(null, "screen", "receiver finishself ChatContent");
	        // keepVariables is set before finish() so that the fragment's teardown sees it.
	        if (chatFragment.activity != null)
	        {
	            Methods.traceDetailed(null, "screen", "receiver finishself set notToDestroy");
	            chatFragment.keepVariables = true;
	            chatFragment.activity.finish();
	        }
	        return;
		}
		// Reached only for the contact-picker constructor; an activity that is already gone is
		// skipped.
		if (fragment.activity != null) {
			fragment.activity.finish();
		}

	}
}
