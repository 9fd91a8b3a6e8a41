/*
 * Logs in, then sends system broadcasts and checks each receiver's effect in turn. Boot starts the
 * push service, going offline schedules a news alarm, and Wi-Fi starts the push service and sends
 * one activation report. A package install deletes the user's external files and resets the list
 * sync time, and screen off disables the feed's ad cache. The started helper drains Robolectric's
 * started-service queue, so each check sees only the services started since the previous check.
 */
package com.meltavex.concept.android.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.news.NewsPushService;
import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.utils.Variables;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.Map;

/** The system's broadcasts reach the app's receivers while the desktop runs. */
@RunWith(AppTestRunner.class)
public class SystemReceiversAppTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * Empties the queue while searching, so a second call right after returns false.
     */
    private boolean started(Class<?> service) {
        boolean found = false;
        for (Intent i = shadowOf(run.app).getNextStartedService(); i != null; i = shadowOf(run.app).getNextStartedService()) {
            found |= i.getComponent() != null && service.getName().equals(i.getComponent().getClassName());
        }
        return found;
    }

    private void broadcast(Intent intent) {
        run.app.sendBroadcast(intent);
        // The pause lets receivers and any work they post run before the caller's assertions.
        run.pump(500);
    }

    @Test
    public void bootNetworkPackageAndScreenBroadcastsDoWhatTheirReceiversSay() throws Exception {
        run.loginToDesktop("alice@example.com", "alice-pass");
        // Clears the services started during login, so the next check sees only the one the boot
        // broadcast started.
        started(NewsPushService.class);

        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(started(NewsPushService.class));

        // Offline: the news alarm; back on Wi-Fi: the push service and one activation report.
        ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is shown to be offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AlarmManager alarms = (AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE);
        boolean newsAlarm = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            // The news alarm is recognised by the action of its PendingIntent's saved intent.
            newsAlarm |= "com.meltavex.android.LOAD_NEWS".equals(shadowOf(a.operation).getSavedIntent().getAction());
        }
        assertTrue(newsAlarm);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Extra time for the activation report to reach the stub API.
        run.pump(1000);
        assertTrue(started(NewsPushService.class));
        int reports = 0;
        for (Map<String, String> call : run.api.calls()) {
            // Counts activeClient calls with type 2; exactly one shows the Wi-Fi change reported
            // once.
            reports += "phoneclient.activeClient".equals(call.get("method")) && "2".equals(call.get("type")) ? 1 : 0;
        }
        assertEquals(1, reports);

        // A package installed: the user's external files go and the list sync starts over.
        File userFile = new File(run.app.getExternalFilesDir("/" + Variables.userId + "/"), "cached");
        assertTrue(userFile.createNewFile());
        // A value of 5 stands for an earlier sync, and the receiver must set it back to 0.
        run.app.getSharedPreferences("setting", Context.MODE_PRIVATE).edit().putLong("multi_list_last_sync", 5).commit();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.meltavex.concept.android.theme.blue"));
        // Delivered to the receivers the manifest names for it (as the system resolves it).
        for (android.content.BroadcastReceiver r : shadowOf(run.app).getReceiversForIntent(added)) {
            // onReceive runs synchronously here, so the assertions that follow need no pump.
            r.onReceive(run.app, added);
        }
        assertFalse(userFile.exists());
        assertEquals(0, run.app.getSharedPreferences("setting", Context.MODE_PRIVATE).getLong("multi_list_last_sync", -1));

        // The screen goes off: the feed stops caching ads.
        NewsfeedContentFragment.adCacheDisabled = false;
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(NewsfeedContentFragment.adCacheDisabled);
    }
}
