/*
 * Triggers the app's crash handler and blocks the process exit it makes by installing a security
 * manager. It then brings Wi-Fi up and starts the push and crash-upload services by hand. Finally
 * it checks that the stub server got exactly one crash log containing the exception's message.
 * ShellMethods, installed on the stub API, records the uploaded logs in crashLogs.
 */
package com.meltavex.concept.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.news.NewsPushService;
import com.meltavex.concept.android.service.UploadCrashLogService;
import com.meltavex.concept.stubserver.ShellMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.util.Map;

/** A crash is written by the app's crash handler and uploaded when the push service next starts on Wi-Fi. */
@RunWith(AppTestRunner.class)
public class CrashUploadAppTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** Creates the service the app started last of this class, as Android would. */
    private <T extends android.app.Service> void startLast(Class<T> type) {
        Intent last = null;
        // Drains the whole started-service queue and keeps the last intent for the class, so the
        // service gets the extras the app gave it most recently.
        for (Intent i = shadowOf(run.app).getNextStartedService(); i != null; i = shadowOf(run.app).getNextStartedService()) {
            last = i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()) ? i : last;
        }
        // Robolectric records startService calls without running them, so the service is built and
        // its start command is delivered here.
        Robolectric.buildService(type, last).create().startCommand(0, 1);
    }

    @Test
    @SuppressWarnings("removal")
    public void aCrashIsStoredAndUploadedByTheNextServiceStart() throws Exception {
        // Installed before anything else runs, so its crashLogs list sees every upload.
        ShellMethods shell = ShellMethods.install(run.api);
        run.loginToDesktop("alice@example.com", "alice-pass");
        // The handler ends the process after writing the report; here that would end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the feed"));
        } catch (SecurityException expected) {
            // the process would end here
        } finally {
            // Done in finally, so later code and tests run without the manager whether or not the
            // exit was caught.
            System.setSecurityManager(null);
        }

        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The connectivity broadcast lets the app's receivers see Wi-Fi as connected.
        run.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        run.pump(500);
        // The push service is started before the upload service, following the order in which the
        // app queues them.
        startLast(NewsPushService.class);
        startLast(UploadCrashLogService.class);
        run.pump(2000);

        assertEquals(1, shell.crashLogs.size());
        // Each recorded log is a map, and its entries field carries the report text.
        Map<String, Object> log = (Map<String, Object>) shell.crashLogs.get(0);
        assertTrue(String.valueOf(log.get("entries")).contains("boom in the feed"));
    }
}
