/*
 * Handles an app-removal broadcast: it takes the package name from the intent's data URI,
 * initializes Config, and passes the name to AuthUtil.handleAppRemoved.
 */
package com.meltavex.concept.renren_account_manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.renren_account_manager.Config;
import com.meltavex.concept.renren_account_manager.util.AuthUtil;

public class AppRemoveBroadcastReceiver extends BroadcastReceiver {
	
	private static final String logTag = "[RenrenAccountManager]AppRemoveBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// The scheme-specific part of a package: URI is the bare package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		String logMsg = "receive the broadcast of removing app(" + packageName + ")";
		Config.initialize();
		AuthUtil.handleAppRemoved(context, packageName);
	}

}
