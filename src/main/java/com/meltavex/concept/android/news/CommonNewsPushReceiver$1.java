/*
 * Runnable that opens GetFriendsFragment as a second fragment through DesktopActivityManager,
 * passing no arguments and using the Context it was given at construction.
 */
package com.meltavex.concept.android.news;

import android.content.Context;

import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.friends.contact.GetFriendsFragment;

class CommonNewsPushReceiver$1 implements Runnable {
	private CommonNewsPushReceiver receiver;
	private Context context;

	CommonNewsPushReceiver$1(CommonNewsPushReceiver receiver, Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DesktopActivityManager.getInstance().addSecondFragment(context, GetFriendsFragment.class, null, null);
	}
}
