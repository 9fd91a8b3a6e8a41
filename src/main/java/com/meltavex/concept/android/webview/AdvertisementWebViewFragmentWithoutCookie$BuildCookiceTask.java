/*
 * AsyncTask that makes sure the WebView cookie store holds "mt=" plus Variables.ticket before the
 * advertisement loads. onPreExecute checks the stored cookie on the UI thread and clears all
 * cookies when it is missing. doInBackground then waits a second in that case. onPostExecute
 * writes the cookie for three forms of the domain and starts StartLoadAdvertisementTask. An empty
 * ticket triggers the fragment's session-failure handling instead, and no load happens.
 */
package com.meltavex.concept.android.webview;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meltavex.concept.android.utils.Variables;

class AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask extends AsyncTask {
    /**
     * Set in onPreExecute: true when the stored cookie already contains the mt value, which skips
     * both the pause and the cookie writes.
     */
    private boolean sessionValid;
    /**
     * Stays null when the ticket is empty, and syncCookies then returns without loading anything.
     */
    private String cookieString;
    private AdvertisementWebViewFragmentWithoutCookie fragment;

    private AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask(AdvertisementWebViewFragmentWithoutCookie fragment) {
        super();
        this.fragment = fragment;
        sessionValid = false;
    }

    AdvertisementWebViewFragmentWithoutCookie$BuildCookiceTask(AdvertisementWebViewFragmentWithoutCookie fragment,
            byte b) {
        this(fragment);
    }

    /**
     * Same pause as doInBackground.
     */
    private Void waitBeforeCookie() {
        if (!sessionValid) {
            SystemClock.sleep(1000L);
        }
        return null;
    }

    // sets the mt cookie when needed and then starts loading the advertisement
    private void syncCookies() {
        if (sessionValid) {
            new AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask(fragment, (byte) 0).execute(new Void[0]);
        } else {
            // Null here means onPreExecute took the empty-ticket path, which already started the
            // session-failure flow.
            if (cookieString == null) {
                return;
            }
            if ("".equals(cookieString)) {
                cookieString = "mt=" + Variables.ticket;
            }
            // The same cookie is written for the host, the http dotted domain and the https dotted
            // domain.
            CookieManager.getInstance().setCookie("http://mt.social.example", cookieString);
            CookieManager.getInstance().setCookie("http://.social.example", cookieString);
            CookieManager.getInstance().setCookie("https://.social.example/", cookieString);
            new AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask(fragment, (byte) 0).execute(new Void[0]);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!sessionValid) {
            // The one-second pause only happens after onPreExecute cleared the cookie store.
            SystemClock.sleep(1000L);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        syncCookies();
    }

    @Override
    protected void onPreExecute() {
        if ("".equals(Variables.ticket)) {
            AdvertisementWebViewFragmentWithoutCookie.notifySessionFailure(fragment);
        } else {
            CookieManager cookieManager = CookieManager
                    .getInstance();
            String cookieStr = cookieManager
                    .getCookie("http://mt.social.example");
            cookieString = "mt=" + Variables.ticket;

            // The check is a substring test, e.g. a stored "a=1; mt=XYZ" contains "mt=XYZ" and
            // counts as valid.
            if (cookieStr != null
                    && cookieStr
                            .contains(cookieString)) {
                sessionValid = true;
            } else {
                sessionValid = false;
                cookieManager.setAcceptCookie(true);
                // Every cookie is cleared, not only mt. sync() pushes the cleared state before
                // onPostExecute writes the new cookie.
                cookieManager.removeAllCookie();
                CookieSyncManager.createInstance(fragment.activity).sync();
            }
        }
    }

}
