/*
 * Receives a broadcast and starts a news fetch only while NewsPushService reports it is running, a
 * session key is set and a network is connected.
 */
package com.meltavex.concept.android.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;

public class LoadNewsBroadcastReceiver extends BroadcastReceiver {

    /**
     * True only when an active network exists and is available and at least one network from
     * getAllNetworkInfo reports CONNECTED; that connected one need not be the active one.
     */
    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (active != null && active.isAvailable()) {
            for (NetworkInfo network : info) {
                if (network.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isNetworkConnected(context);
        Methods.trace("LoadNewsBroadcastReceiver", "@onReceive -- isConnected = " + isConnected);
        // Connectivity is checked and traced before this guard, so the trace appears even when no
        // load follows.
        if (NewsPushService.serviceRunning && !TextUtils.isEmpty(ServiceProvider.sessionKey)) {
            if (isConnected) {
                GetNewsListHelper.getInstance().loadNews();
            }
        }
    }

}
