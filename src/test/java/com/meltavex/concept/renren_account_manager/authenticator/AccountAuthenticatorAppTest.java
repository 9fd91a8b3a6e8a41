/*
 * Calls RenrenAccountAuthenticator the way the system would and checks both the intents it returns
 * and what it reports back. systemResponse wraps a dynamic proxy of the hidden
 * IAccountAuthenticatorResponse interface in a real AccountAuthenticatorResponse, so every call
 * the app makes on it is appended to told. The first test logs in through the returned intent,
 * checks the account that was added, and destroys the login screen to get the onResult answer. It
 * then asks again and gets the refusal screen. The second test checks that the login intent and
 * the re-verify broadcast are both limited to this package.
 */
package com.meltavex.concept.renren_account_manager.authenticator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.renren_account_manager.activity.AddMoreAccountRejectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** "Add account" from the system settings: the app's login adds its one account, a second is refused. */
@RunWith(AppTestRunner.class)
public class AccountAuthenticatorAppTest {
    private static final String TYPE = "com.meltavex.concept.renren_account_manager";
    private AppRun run;
    /** What the system's side of the request was told (method names and their bundles). */
    private final List<Object[]> told = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The response the system hands the authenticator, recording what it is told. */
    private AccountAuthenticatorResponse systemResponse() throws Exception {
        // The interface is not public API, so it is loaded by name, and the response's constructor
        // that takes it is also found by reflection.
        Class<?> face = Class.forName("android.accounts.IAccountAuthenticatorResponse");
        Object remote = Proxy.newProxyInstance(face.getClassLoader(), new Class<?>[]{face}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Records the method name together with its first argument, which for onResult is
                // the result bundle, or null when the call has no arguments.
                told.add(new Object[]{method.getName(), args == null ? null : args[0]});
                return null;
            }
        });
        return AccountAuthenticatorResponse.class.getConstructor(face).newInstance(remote);
    }

    @Test
    public void addAccountLogsInAndAddsTheAccountThenRefusesASecond() throws Exception {
        // Runs pending main-thread work before the authenticator is created.
        run.pump(100);
        RenrenAccountAuthenticator authenticator = new RenrenAccountAuthenticator(run.app);
        Intent ask = authenticator.addAccount(systemResponse(), TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        // The returned intent is resolved through the package manager and given an explicit class
        // so that run.open can start it.
        ResolveInfo login = run.app.getPackageManager().resolveActivity(ask, 0);
        ask.setClassName(run.app, login.activityInfo.name);
        Activity welcome = run.open(ask);
        run.login(welcome, "alice@example.com", "alice-pass");

        Account[] accounts = AccountManager.get(run.app).getAccountsByType(TYPE);
        assertEquals(1, accounts.length);
        assertEquals("alice@example.com", accounts[0].name);
        // Leaving the login screen answers the system's request.
        for (ActivityController<? extends Activity> c : run.started) {
            // Only the login screen's controller is taken through pause, stop and destroy.
            if (c.get() == welcome) {
                c.pause().stop().destroy();
            }
        }
        // The last call the system side received must be onResult, and its bundle must name the
        // account that was added.
        assertEquals("onResult", told.get(told.size() - 1)[0]);
        assertEquals("alice@example.com", ((Bundle) told.get(told.size() - 1)[1]).getString(AccountManager.KEY_ACCOUNT_NAME));

        // With one account already present, the same call now returns an intent for the refusal
        // screen.
        Intent second = authenticator.addAccount(systemResponse(), TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        assertEquals(AddMoreAccountRejectActivity.class.getName(), second.getComponent().getClassName());
    }

    /** The login screen asked for and the re-verify broadcast, both carrying the system's response, go to this app only. */
    @Test
    public void loginAndVerifyRequestsGoToThisAppOnly() throws Exception {
        RenrenAccountAuthenticator authenticator = new RenrenAccountAuthenticator(run.app);
        Intent ask = authenticator.addAccount(systemResponse(), TYPE, null, null, null).getParcelable(AccountManager.KEY_INTENT);
        // The login intent is restricted to this app's package.
        assertEquals(run.app.getPackageName(), ask.getPackage());

        authenticator.updateCredentials(systemResponse(), new Account("alice@example.com", TYPE), null, null);
        List<Intent> sent = shadowOf(run.app).getBroadcastIntents();
        // The verify request is the most recent broadcast sent.
        Intent verify = sent.get(sent.size() - 1);
        assertEquals("alice@example.com", verify.getStringExtra("key_am_account_name_string"));
        assertEquals(run.app.getPackageName(), verify.getPackage());
    }
}
