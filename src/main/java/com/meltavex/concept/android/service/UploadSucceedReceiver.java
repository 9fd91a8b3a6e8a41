/*
 * Resets Variables.uploadState to 0 when the broadcast arrives, holding Variables.syncLock so the
 * reset does not interleave with other code that locks the same object.
 */
package com.meltavex.concept.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.utils.Variables;

public class UploadSucceedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (Variables.syncLock) {
			Variables.uploadState = 0;
		}

	}
}
