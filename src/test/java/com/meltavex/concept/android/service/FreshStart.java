package com.meltavex.concept.android.service;

import android.content.Context;

import com.meltavex.concept.android.model.AccountModel;
import com.meltavex.concept.android.utils.Variables;

/** Forgets the accounts and session an earlier test of the same JVM left, so the app starts logged out. */
final class FreshStart {
    private FreshStart() {
    }

    static void loggedOut(Context context) {
        context.getContentResolver().delete(AccountModel.getInstance().getUri(), null, null);
        Variables.userId = 0;
        ServiceProvider.sessionKey = "";
        ServiceProvider.secretKey = "";
    }
}
