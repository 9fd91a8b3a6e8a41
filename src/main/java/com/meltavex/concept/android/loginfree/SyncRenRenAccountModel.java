package com.meltavex.concept.android.loginfree;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.renren_account_manager.sdk.RenrenAccountManager;

/**
 * Silent login with the account kept in the system AccountManager (type
 * com.meltavex.concept.renren_account_manager, written by RenrenAccountManager): load it, log in
 * with it, and after a successful login write it back as the default account.
 */
public class SyncRenRenAccountModel {

    private static final String ACCOUNT_TYPE = "com.meltavex.concept.renren_account_manager";

    private final Context context;
    private final LoginStatusListener listener;
    private String accountName;
    private String password;

    public SyncRenRenAccountModel(Context context, LoginStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** True when the system keeps an account of this app with a password. */
    public boolean loadDefaultAccount() {
        AccountManager am = AccountManager.get(context);
        Account[] accounts = am.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            return false;
        }
        accountName = accounts[0].name;
        password = am.getPassword(accounts[0]);
        return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password);
    }

    /** Logs in with the loaded account; the listener gets the outcome. */
    public void loginWithStoredAccount() {
        ServiceProvider.loginUser(accountName, password, 1, null, context, listener);
    }

    /** Writes the account back as the system's default account, off the UI thread. */
    public void startSetAccountTask() {
        final RenrenAccountManager.AccountInfo info =
                new RenrenAccountManager.AccountInfo(accountName, password);
        new Thread(new Runnable() {
            @Override
            public void run() {
                new RenrenAccountManager(context, null).setDefaultAccount2(info);
            }
        }, "setDefaultAccount").start();
    }

    public String getAccountName() {
        return accountName;
    }
}
