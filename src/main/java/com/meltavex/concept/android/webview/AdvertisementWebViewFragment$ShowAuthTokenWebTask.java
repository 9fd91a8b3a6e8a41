/*
 * Copies the fragment's cookie store into the WebView's CookieManager, then starts
 * StartLoadAppTask to load the advertisement page. onPreExecute clears the existing WebView
 * cookies on the UI thread, doInBackground only sleeps one second, and onPostExecute writes each
 * cookie. The fragment's cookieStore must therefore be set before execute, as startAuthTokenTask
 * does.
 */
package com.meltavex.concept.android.webview;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meltavex.concept.renren_account_manager.Config;

import org.apache.http.cookie.Cookie;

class AdvertisementWebViewFragment$ShowAuthTokenWebTask extends AsyncTask
{
    private AdvertisementWebViewFragment fragment;

    AdvertisementWebViewFragment$ShowAuthTokenWebTask(AdvertisementWebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return pauseBriefly();
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        for (Cookie c : this.fragment.cookieStore.getCookies())
        {
            String url = "https://" + c.getDomain() + c.getPath();
            String cookie = c.getName() + "=" + c.getValue();
            CookieManager.getInstance().setCookie(url, cookie);
            CookieManager.getInstance().setCookie("social.example", cookie);
            String message = "add cookie to webview: " + url + " -- " + cookie;
            Config.initialize();
        }
        new AdvertisementWebViewFragment$StartLoadAppTask(this.fragment).execute();
    }

    private void syncCookiesToWebView()
    {
        for (Cookie c : this.fragment.cookieStore.getCookies())
        {
            String url = "https://" + c.getDomain() + c.getPath();
            String cookie = c.getName() + "=" + c.getValue();
            CookieManager.getInstance().setCookie(url, cookie);
            CookieManager.getInstance().setCookie("social.example", cookie);
            String message = "add cookie to webview: " + url + " -- " + cookie;
            Config.initialize();
        }
        new AdvertisementWebViewFragment$StartLoadAppTask(this.fragment).execute();
    }

    @Override
    protected void onPreExecute()
    {
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        // Existing cookies are removed before the pause and before the new ones are written, so
        // values from an earlier session do not remain.
        instance.removeAllCookie();
        CookieSyncManager.createInstance(fragment.activity).sync();
    }

    private static Void pauseBriefly()
    {
        SystemClock.sleep(1000);
        return null;
    }
}
