/*
 * Runs the scheduling on creation and stops itself at once if the user is already logged in. On
 * destroy it cancels the alarm if the user has logged in by then.
 */
package com.meltavex.concept.android.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.meltavex.concept.android.settingManager.SettingManager;
import com.meltavex.concept.android.utils.Methods;

import java.util.Calendar;

/**
 * Schedules a twice-daily broadcast to {@link PullUnloginNewsReceiver} while
 * the user is not logged in.
 */
public class PullUnloginNewsService extends Service {

	private PendingIntent alarmIntent;

	private boolean loggedIn = false;

	private AlarmManager alarmManager;

	private final void cancelAlarm() {
		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}
	}

	private final void scheduleAlarm() {
		alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		alarmIntent = PendingIntent.getBroadcast(this.getApplicationContext(),
				0, new Intent(this, PullUnloginNewsReceiver.class), 0);
		// Clears any alarm already registered for this PendingIntent, so a logged-in user is left
		// with none and a logged-out user with exactly one.
		alarmManager.cancel(alarmIntent);
		loggedIn = SettingManager.getInstance().isLoggedIn();
		// alarm only set when not logged in
		if (!loggedIn) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// next alarm at 9:00 or 21:00
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Cases fall through on purpose. At 14:35 the alarm goes to 21:00 today, and at 03:50
			// to 09:00 today. At 22:10 it goes to 09:00 tomorrow. At exactly 09:00 the receiver
			// also fires immediately, then 21:00 is scheduled; exactly 21:00 fires now and
			// schedules 09:00 tomorrow.
			switch (hour) {
			case 9:
				// exactly on the hour: fire right away
				if (minute == 0) {
					sendBroadcast(new Intent(this, PullUnloginNewsReceiver.class));
				}
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				calendar.set(Calendar.HOUR_OF_DAY, 21);
				break;
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				break;
			case 21:
				if (minute == 0) {
					sendBroadcast(new Intent(this, PullUnloginNewsReceiver.class));
				}
			case 22:
			case 23:
				// The day is added before the hour is set; Calendar carries the date across month
				// and year ends.
				calendar.add(Calendar.DAY_OF_YEAR, 1);
				calendar.set(Calendar.HOUR_OF_DAY, 9);
				break;
			default:
				break;
			}
			// whatsoever minute, set to 0
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			long firstTime = calendar.getTimeInMillis();
			// A twelve-hour repeat starting at 09:00 or 21:00 keeps alternating between those two
			// times.
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime,
					AlarmManager.INTERVAL_HALF_DAY, alarmIntent);
			Methods.ignoreMessage("Alarm set: "
					+ calendar.get(Calendar.DAY_OF_MONTH) + " "
					+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
					+ calendar.get(Calendar.MINUTE));
		} else {
			stopSelf();
		}
	}

	private static boolean scheduled = false;

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public final void onCreate() {
		scheduleAlarm();
		super.onCreate();
	}

	@Override
	public final void onDestroy() {
		// stop the alarm when logged in
		loggedIn = SettingManager.getInstance().isLoggedIn();
		// cancelAlarm acts only if scheduleAlarm has filled alarmManager and alarmIntent;
		// otherwise it does nothing.
		if (loggedIn) {
			cancelAlarm();
		}
		super.onDestroy();
	}
}
