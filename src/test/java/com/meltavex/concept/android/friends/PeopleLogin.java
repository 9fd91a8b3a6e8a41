package com.meltavex.concept.android.friends;

import android.app.Activity;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.dao.AccountDAO;
import com.meltavex.concept.android.dao.DAOFactory;

import java.lang.reflect.Field;

/**
 * Logs a seeded user in from the app's start (account "x@example.com", password "x-pass"). The
 * account DAO outlives a test in this process and keeps the database of the test that opened it,
 * with that test's logged-in account: drop its helper so it opens this test's database.
 */
public final class PeopleLogin {
    private PeopleLogin() {
    }

    public static Activity desktop(AppRun run, String account) throws Exception {
        Object dao = DAOFactory.getInstance().getDAO(DAOFactory.DAOTYPE.ACCOUNT);
        Field helper = AccountDAO.class.getDeclaredField("dbHelper");
        helper.setAccessible(true);
        helper.set(dao, null);
        return run.loginToDesktop(account, account.replace("@example.com", "-pass"));
    }
}
