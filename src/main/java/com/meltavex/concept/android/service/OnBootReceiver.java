/*
 * Starts background services when the receiver fires: NewsPushService always, and
 * ContactObserveService only when the setting manager reports contact observing enabled.
 */
package com.meltavex.concept.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltavex.concept.android.contact.ContactObserveService;
import com.meltavex.concept.android.news.NewsPushService;
import com.meltavex.concept.android.settingManager.SettingManager;

/*
 * OnBootReceiver
 */

public class OnBootReceiver extends BroadcastReceiver {

    private static final String TAG = "OnBootReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // start news push service
        context.startService(new Intent(context, NewsPushService.class));
        if (SettingManager.getInstance().isContactObserveEnabled()) {
            context.startService(new Intent(context, ContactObserveService.class));
        }
    }
}
