/*
 * Looks up the system default proxy for the active network and returns it either as a
 * java.net.Proxy or as an HttpHost. Both methods return null when there is no active network, when
 * it is Wi-Fi, or when no default proxy host is set, so a non-null result only comes from other
 * connection types.
 */
package com.meltavex.concept.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.InetSocketAddress;

import org.apache.http.HttpHost;

public final class HttpProxy {
    private static java.net.Proxy getProxy(Context context) {
        String host = null;
        int port = 0;

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = mConnectivityManager
                .getActiveNetworkInfo();

        // getActiveNetworkInfo can return null when offline, and that case is treated like Wi-Fi:
        // no proxy is returned.
        if (mNetworkInfo != null
                && mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            host = Proxy.getDefaultHost();
            port = Proxy.getDefaultPort();
        }

        return host == null ? null : new java.net.Proxy(
                                        java.net.Proxy.Type.HTTP,
                                        new InetSocketAddress(host,
                                                              port));
    }

    private static HttpHost getProxyHost(Context context) {
        String host = null;
        int port = 0;

        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mNetworkInfo = mConnectivityManager
                .getActiveNetworkInfo();

        if (mNetworkInfo != null
                && mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            host = Proxy.getDefaultHost();
            port = Proxy.getDefaultPort();
        }

        return host == null ? null : new HttpHost(host, port);
    }
}
