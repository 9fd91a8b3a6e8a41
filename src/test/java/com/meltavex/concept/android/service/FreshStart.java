package com.meltavex.concept.android.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.loginfree.WelcomeActivity;

import com.meltavex.concept.android.model.AccountModel;
import com.meltavex.concept.android.utils.Variables;

/** Forgets the accounts and session an earlier test of the same JVM left, so the app starts logged out. */
final class FreshStart {
    private FreshStart() {
    }

    static void loggedOut(Context context) {
        for (Account account : AccountManager.get(context).getAccounts()) {
            AccountManager.get(context).removeAccountExplicitly(account);
        }
        context.getContentResolver().delete(AccountModel.getInstance().getUri(), null, null);
        Variables.activityStack.clear();
        Variables.userId = 0;
        ServiceProvider.sessionKey = "";
        ServiceProvider.secretKey = "";
    }

    /**
     * The login screen, opened as the launcher opens it for a logged-out user (the launcher's own
     * choice reads what earlier tests of this JVM left in static state).
     */
    static Activity loginScreen(AppRun run) throws ClassNotFoundException {
        loggedOut(run.app);
        return run.open(new Intent(run.app, WelcomeActivity.class));
    }
}
