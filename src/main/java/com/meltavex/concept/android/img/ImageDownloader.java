/*
 * Runs image downloads on a pool of three threads and their follow-up work on a pool of two, while
 * a connectivity BroadcastReceiver keeps static network state that download tasks read. The
 * receiver is shared by all instances: the first constructor that finds an application context
 * registers it, and finalize unregisters it once the instance count drops back to zero. The
 * registration flag and the count are changed only while holding the class lock.
 */
package com.meltavex.concept.android.img;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpHost;

public class ImageDownloader {
    private static String logTag = "IMAGE_DOWNLOADER";

    /**
     * Three fixed threads, 30 s keep-alive and an unbounded queue, so extra downloads wait instead
     * of being rejected.
     */
    final ThreadPoolExecutor downloadPool;
    final ThreadPoolExecutor callbackPool;

    /**
     * Volatile because the receiver writes it while download threads read it; null means connect
     * directly.
     */
    static volatile HttpHost proxyHost = null;
    /**
     * Starts true so downloads are attempted before the first connectivity broadcast arrives.
     */
    static volatile boolean networkAvailable = true;

    private static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {

            final ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // May be null when no network is active, which is handled as disconnected.
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo && networkInfo.isConnected()) {
                networkAvailable = true;
                final String apn = networkInfo.getExtraInfo();
                // Cleared on every connected broadcast so moving from a WAP access point to
                // another network drops the proxy.
                proxyHost = null;
                if (apn != null) {
                    new StringBuilder("apn: ").append(apn);
                    // Lowercased so the match ignores case, e.g. "CMWAP" selects the same proxy.
                    final String name = apn.toLowerCase();
                    // WAP access points need the carrier's HTTP proxy
                    if (name.equals("cmwap") || name.equals("uniwap")
                            || name.equals("3gwap")) {
                        proxyHost = new HttpHost("10.0.0.172", 80,
                                HttpHost.DEFAULT_SCHEME_NAME);
                    } else if (name.equals("ctwap")) {
                        proxyHost = new HttpHost("10.0.0.200", 80,
                                HttpHost.DEFAULT_SCHEME_NAME);
                    }
                }
                new StringBuilder("proxy: ").append(proxyHost);
            } else {
                networkAvailable = false;
            }
        }
    };

    private static int instanceCount = 0;
    private static boolean receiverRegistered = false;

    public ImageDownloader() {
        this.downloadPool = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        this.callbackPool = new ThreadPoolExecutor(2, 2, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        synchronized (ImageDownloader.class) {
            if (!receiverRegistered) {
                final Context context = RenrenApplication.getApplication();
                // Without an application context the receiver stays unregistered and the next
                // constructor tries again.
                if (null != context) {
                    final IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    context.registerReceiver(networkReceiver, intentFilter);
                    receiverRegistered = true;
                }
            }
            // allowCoreThreadTimeOut exists from API level 9; it lets idle core threads exit after
            // the 30 s and 5 s keep-alive.
            if (Methods.isSdkVersionAtLeast(9)) {
                downloadPool.allowCoreThreadTimeOut(true);
                callbackPool.allowCoreThreadTimeOut(true);
            }
            // Counted even when registration was skipped, keeping finalize's decrement balanced.
            instanceCount++;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        synchronized (ImageDownloader.class) {
            instanceCount--;
            if (instanceCount == 0 && receiverRegistered) {
                final Context context = RenrenApplication.getApplication();
                if (null != context) {
                    context.unregisterReceiver(networkReceiver);
                    receiverRegistered = false;
                }
            }
        }
    }
}
