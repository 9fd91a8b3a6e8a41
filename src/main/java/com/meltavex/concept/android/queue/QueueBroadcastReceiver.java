/*
 * A true isSendSuccess extra opens the news feed with a fixed list of codes. A false or missing
 * extra opens the queue screen for the intent's data.
 */
package com.meltavex.concept.android.queue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.desktop.DesktopActivityManager;

public class QueueBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getBooleanExtra("isSendSuccess", false)) {
			DesktopActivityManager.getInstance()
					.startNewsFeed(
							context,
							"102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038");
			return;
		}
		Intent queueIntent = new Intent(context, NewQueueActivity.class);
		// NEW_TASK is needed to start an activity from a receiver's context, which is not an
		// activity.
		queueIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		queueIntent.setData(intent.getData());
		context.startActivity(queueIntent);
	}
}
