package com.meltavex.concept.android.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.loginfree.WelcomeActivity;

import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.model.AccountModel;
import com.meltavex.concept.android.utils.Variables;

/**
 * Forgets the accounts, session and static state an earlier test of the same JVM left (activity
 * stack, the DAOs' database helpers), so the app starts logged out.
 */
final class FreshStart {
    private FreshStart() {
    }

    static void loggedOut(Context context) {
        try {
            // The DAOs keep the database helper of the application they first served.
            java.lang.reflect.Field factory = DAOFactory.class.getDeclaredField("instance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
