/*
 * Manages accounts of one fixed type through the platform AccountManager and reports the outcome
 * to an AccountAuthenticatorResponse when the launching intent asks for it. A caller builds an
 * instance from its Context and Intent, calls setDefaultAccount2 to store credentials, then calls
 * sendAuthResult; the fields resultOk and accountName carry state between those two calls. Removal
 * tags each account with a user-data marker, and adding waits while any tagged account remains, so
 * a replacement is added only after the asynchronous removals finish.
 */
package com.meltavex.concept.renren_account_manager.sdk;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.meltavex.concept.renren_account_manager.Config;

public class RenrenAccountManager {	
	
	/**
	 * Credentials passed to setDefaultAccount2, which does nothing unless both fields are
	 * non-empty.
	 */
	public static class AccountInfo {
		public String accountName;
		public String password;

		public AccountInfo(String accountName, String password) {
			this.accountName = accountName;
			this.password = password;
		}
	}
	
	private static final String logTag = "[RenrenAccountManager]RenrenAccountManager";
			
	/**
	 * Set only when the launching intent carries the key_from_am_boolean extra; sendAuthResult
	 * does nothing unless it is true.
	 */
	private boolean fromAccountManager = false;
	
	/**
	 * Set to true when setDefaultAccount2 adds an account or updates its password; sendAuthResult
	 * uses it to choose between onResult and onError.
	 */
	private boolean resultOk = false;
	
	private AccountAuthenticatorResponse authenticatorResponse = null;
	
	private Context context = null;
	
	private String accountName = null;
	
	private static void sendLoginBroadcast(Context context) {
		Config.initialize();
		Intent intent = new Intent("com.meltavex.concept.renren_account_manager.RENREN_MOBILE_LOGIN_BROADCAST");
		context.sendBroadcast(intent);
	}
	
	private static void sendLogoutBroadcast(Context context) {
		Config.initialize();
		Intent intent = new Intent("com.meltavex.concept.renren_account_manager.RENREN_MOBILE_LOGOUT_BROADCAST");
		context.sendBroadcast(intent);
	}
	
	private boolean hasAccounts() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.meltavex.concept.renren_account_manager");
		return accounts.length != 0;
	}
	
	public RenrenAccountManager(Context context, Intent intent) {
		if (context == null) {
			return;
		}
		this.context = context;
		if (intent == null) {
			return;
		}
		if (intent.getBooleanExtra("key_from_am_boolean", false)) {
			this.fromAccountManager = true;
			this.resultOk = false;
			this.authenticatorResponse = intent.getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
		}
	}
	
	public final void removeAllAccounts() {
		AccountManager am = AccountManager.get(context);
		final Account[] accounts = am.getAccountsByType("com.meltavex.concept.renren_account_manager");
		for (int i = 0; i < accounts.length; ++i) {
			final Account account = accounts[i];
			// Any non-null value, even an empty string, marks the account as being removed;
			// setDefaultAccount2 polls for this marker.
			am.setUserData(account, "account_can_be_removed", "");
			// Each removal gets its own HandlerThread, whose looper runs the callback; the
			// callback quits that thread once the removal has finished.
			HandlerThread deleteAccountThread = new HandlerThread("deleteAccountThread");
			deleteAccountThread.start();
			Handler deleteAccountHandler = new Handler(deleteAccountThread.getLooper());
			am.removeAccount(account, new AccountManagerCallback<Boolean>() {
				@Override
				public void run(AccountManagerFuture<Boolean> future) {
					String logMsg = "removeDefaultAccount() is called, the account " + account.name + " is removed";
					Config.initialize();
					deleteAccountThread.quit();
				}
			}, deleteAccountHandler);
		}
		// The logout broadcast is sent as soon as the removals are requested, not after they
		// complete.
		if (accounts.length > 0) {
			sendLogoutBroadcast(context);
		}
	}
	
	public final void setDefaultAccount2(AccountInfo accountInfo) {
		if (accountInfo == null || TextUtils.isEmpty(accountInfo.accountName) || TextUtils.isEmpty(accountInfo.password)) {
			return;
		}
		AccountManager am = AccountManager.get(context);
		// Repeats until the account is stored. Example: the device holds "a" and the request is
		// for "b". removeAllAccounts marks "a", the next passes sleep 200 ms each until "a" is
		// gone, and then "b" is added.
		while (true) {
			boolean shouldWait = false;
			Account[] accounts = am.getAccountsByType("com.meltavex.concept.renren_account_manager");
			for (int i = 0; i < accounts.length; ++i) {
				String accountCanBeRemoved = am.getUserData(accounts[i], "account_can_be_removed");
				if (accountCanBeRemoved != null) {
					shouldWait = true;
					break;
				}
			}
			if (!shouldWait) {
				if (accounts.length == 0) {
					String logMsg = "setDefaultAccount() is called, the account " + accountInfo.accountName + " is added";
					Config.initialize();
					am.addAccountExplicitly(new Account(accountInfo.accountName, "com.meltavex.concept.renren_account_manager"), accountInfo.password, null);
					sendLoginBroadcast(context);
					resultOk = true;
					accountName = accountInfo.accountName;
				} else if (accounts[0].name.equals(accountInfo.accountName)) {
					String logMsg = "setDefaultAccount() is called, the account " + accountInfo.accountName + " is changed password";
					Config.initialize();
					am.setPassword(accounts[0], accountInfo.password);
					resultOk = true;
					accountName = accountInfo.accountName;
				} else {
					String logMsg = "setDefaultAccount() is called, current account is " + accounts[0].name + ", it will change to " + accountInfo.accountName;
					Config.initialize();
					removeAllAccounts();
					continue;
				}
			} else {
				Config.initialize();
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {}
				continue;
			}
			break;
		}
	}
	
	public final void sendAuthResult() {
		// authenticatorResponse is assigned only in the same step that sets fromAccountManager.
		if (fromAccountManager) {
			Bundle result = new Bundle();
			if (resultOk) {
				String logMsg = "setResultForAM() is called in ok mode for account(" + accountName + ")";
				Config.initialize();
				result.putString(AccountManager.KEY_ACCOUNT_NAME, accountName);				
				result.putString(AccountManager.KEY_ACCOUNT_TYPE, "com.meltavex.concept.renren_account_manager");
				authenticatorResponse.onResult(result);
			} else {
				Config.initialize();
				authenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "user cancels the step to add/verify account for RenrenAccountManager");				
			}
		}
	}
}
