/*
 * An Android service that gives AccountManager the binder of a RenrenAccountAuthenticator so that
 * it can call the authenticator from another process.
 */
package com.meltavex.concept.renren_account_manager.authenticator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltavex.concept.renren_account_manager.Config;

/**
 * 该类用于生成一个IBinder来跨进程的通信
 */
public class RenrenAuthenticationService extends Service {

	private RenrenAccountAuthenticator authenticator = null;
	private static final String logTag = "[RenenAccountManager_20120704]RenrenAuthenticationService v3";

	@Override
	public IBinder onBind(Intent intent) {
		// The authenticator is created in onCreate, which Android runs before onBind.
		return this.authenticator.getIBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Config.initialize();
		this.authenticator = new RenrenAccountAuthenticator(this);
	}

	@Override
	public void onDestroy() {
		Config.initialize();
		super.onDestroy();
	}
}
