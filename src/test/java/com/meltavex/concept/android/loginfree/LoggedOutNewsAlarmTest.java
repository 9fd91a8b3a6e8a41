/*
 * Follows the logged-out news alarm from end to end. The login screen starts
 * PullUnloginNewsService. The test then builds that service by hand and reads the repeating alarm
 * it schedules. The test fires the alarm's PendingIntent as a tick, checks the notification
 * carrying the stub's news, and taps it to reach WelcomeActivity. After logging in there, the test
 * fires the same tick again and checks that no poll call is made and no alarm remains.
 */
package com.meltavex.concept.android.loginfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.AppRun;
import com.meltavex.concept.android.AppTestRunner;
import com.meltavex.concept.android.ui.PullUnloginNewsService;
import com.meltavex.concept.stubserver.ShellMethods;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/** Logged out, the app polls news for logged-out users at 9:00 and 21:00 and shows it. */
@RunWith(AppTestRunner.class)
public class LoggedOutNewsAlarmTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void theLoginScreenSetsTheAlarmWhoseTickShowsTheServersNews() throws Exception {
        // Installs the stub's shell methods, whose unloginNews map holds the news text the
        // notification must show.
        ShellMethods shell = ShellMethods.install(run.api);
        Activity login = run.loginScreen();
        run.pump(3000);
        Intent service = null;
        // Drains every started-service intent and keeps the last one aimed at
        // PullUnloginNewsService; if none matched, service stays null.
        for (Intent i = shadowOf(run.app).getNextStartedService(); i != null; i = shadowOf(run.app).getNextStartedService()) {
            service = PullUnloginNewsService.class.getName().equals(i.getComponent().getClassName()) ? i : service;
        }
        // Robolectric only records startService, so the service is created here from the captured
        // intent to schedule its alarm.
        Robolectric.buildService(PullUnloginNewsService.class, service).create();

        AlarmManager alarms = (AlarmManager) run.app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Repeats every 12 hours, the first run at 9:00 or 21:00 local time, so the ticks land at
        // both hours.
        assertEquals(AlarmManager.INTERVAL_HALF_DAY, alarm.getIntervalMs());
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(alarm.getTriggerAtMs());
        assertTrue(first.get(Calendar.HOUR_OF_DAY) == 9 || first.get(Calendar.HOUR_OF_DAY) == 21);

        // Sending the alarm's PendingIntent stands for one tick of the alarm.
        alarm.operation.send();
        run.pump(2000);
        NotificationManager notifications = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification news = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's ticker is the "news" value the shell stub returned.
        assertEquals(shell.unloginNews.get("news"), String.valueOf(news.tickerText));

        // Tapping it (linkId 0) opens the login screen.
        news.contentIntent.send();
        run.pump(500);
        Activity again = run.follow(login);
        assertEquals(WelcomeActivity.class, again.getClass());

        // Logged in from that screen, the next tick ends the alarm and polls no more.
        run.login(again, "alice@example.com", "alice-pass");
        // Counts the poll calls so far; the tick after login must add none to that count.
        long polls = run.api.calls().stream().filter(c -> "mobile.pollNewsNoLogin".equals(c.get("method"))).count();
        alarm.operation.send();
        run.pump(2000);
        assertEquals(polls, run.api.calls().stream().filter(c -> "mobile.pollNewsNoLogin".equals(c.get("method"))).count());
        // With the alarm cancelled, no scheduled alarm is left.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
