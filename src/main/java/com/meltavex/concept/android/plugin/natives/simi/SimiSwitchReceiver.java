package com.meltavex.concept.android.plugin.natives.simi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Written since (a missing part): the receiver of PluginCenterSimsimiFragment's switch broadcast
 * ("action_open_or_close_simsimi"): on starts the voice assistant's float window (FloatService),
 * off stops it.
 */
public class SimiSwitchReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, FloatService.class);
		if (intent.getBooleanExtra("open_or_close_simi_service_flag", false)) {
			context.startService(service);
		} else {
			context.stopService(service);
		}
	}
}
