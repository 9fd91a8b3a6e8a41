/*
 * Tracks screen state in a static flag and, on a screen-off after the screen was on, disables the
 * newsfeed ad cache, stops any playing sound and clears the audio cache.
 */
package com.meltavex.concept.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.newsfeed.NewsfeedContentFragment;
import com.meltavex.concept.android.utils.Methods;

/**
 * 监测屏幕状态，ScreenOnOrOffReceiver
 *
 */

public class ScreenOnOrOffReceiver extends BroadcastReceiver {

	private static final String TAG = "ScreenOnOrOffReceiver";

	private static boolean screenOn = true;

	private static final boolean DEBUG = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (Intent.ACTION_SCREEN_ON.equals(action)) {

			if (screenOn == false) {
				screenOn = true;
			}

		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

			// The flag makes repeated screen-off broadcasts run the cleanup only once until a
			// screen-on sets it back.
			if (screenOn == true) {
				screenOn = false;
			NewsfeedContentFragment.adCacheDisabled = true;
			Methods.stopSoundIfPlaying();
			Methods.clearAudioCache(context); 
			}
			

		}

	}

}
