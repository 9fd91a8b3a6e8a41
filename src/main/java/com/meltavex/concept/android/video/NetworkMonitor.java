/*
 * Shows a short toast when the active connection is lost or becomes a mobile network, reacting to
 * connectivity broadcasts between start and stop. Each broadcast runs check, which reduces the
 * state to one type number and toasts only when that number differs from the last one seen, so
 * repeated broadcasts for the same state stay silent.
 */
package com.meltavex.concept.android.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.meltavex.concept.android.R;

/**
 * Watches the connection while a shared video's page is open: losing it, or moving to a mobile
 * network (videos cost data there), is told to the user once per change.
 */
public class NetworkMonitor {
    private final Activity activity;
    /**
     * -2 matches no value check can produce, so the first check always records the state and
     * toasts if the connection is lost or mobile.
     */
    private int lastType = -2;
    /**
     * Lets start and stop each run more than once; unregisterReceiver throws for a receiver that
     * isn't registered.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    public NetworkMonitor(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (!registered) {
            activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            activity.unregisterReceiver(receiver);
            registered = false;
        }
    }

    void check() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // -1 means no usable connection: either no active network or one that is not connected.
        int type = info == null || !info.isConnected() ? -1 : info.getType();
        if (type == lastType) {
            return;
        }
        lastType = type;
        // A move to any other type, such as Wi-Fi, only updates lastType, so a later return to
        // mobile toasts again.
        if (type == -1) {
            Toast.makeText(activity, R.string.video_network_lost, Toast.LENGTH_SHORT).show();
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            Toast.makeText(activity, R.string.video_mobile_network, Toast.LENGTH_SHORT).show();
        }
    }
}
