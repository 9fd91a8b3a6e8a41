/*
 * Background task that fetches the cookie store from AuthUtil for Variables.userId and then, on
 * the UI thread, picks the fragment's next step. An IOException shows the network error page, a
 * null store starts the session-expired flow, and a non-null store starts the auth-token task.
 */
package com.meltavex.concept.android.webview;

import android.os.AsyncTask;

import com.meltavex.concept.android.utils.Variables;

import java.io.IOException;

import org.apache.http.client.CookieStore;

/***
 * 先创建缓存与cookie，使用一个后台线程进行与服务器之间的交互
 * 保存cookie后的信息加载对于网页
 */
class AdvertisementWebViewFragment$BuildCookieTask extends AsyncTask
{
    /**
     * Set on the worker thread and read in onPostExecute; volatile makes that write visible to the
     * UI thread.
     */
    private volatile boolean failed;
    private AdvertisementWebViewFragment fragment;

    AdvertisementWebViewFragment$BuildCookieTask(AdvertisementWebViewFragment fragment)
    {
        this.fragment = fragment;
        this.failed = false;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return fetchCookies();
    }

    /***
     * 建立缓存与cookie信息
     */
    private CookieStore fetchCookies()
    {
        CookieStore cookieStore = null;
        try
        {
            cookieStore = AuthUtil.getCookieStore(fragment.activity, Variables.userId);
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            failed = true;
        }
        return cookieStore;
    }

    private void onCookiesReady(CookieStore cookieStore)
    {
        if (failed)
        {
            fragment.bindBackButton();
        }
        else if (cookieStore == null)
        {
            fragment.bindRefreshButton();
        }
        else
        {
            fragment.startAuthTokenTask(cookieStore);
        }
    }

    @Override
    protected void onPostExecute(Object result)
    {
        CookieStore cookieStore = (CookieStore)result;
        // failed is checked first, so an IOException never reaches the null-store branch even
        // though the result is also null then.
        if (failed)
        {
            this.fragment.bindBackButton();
        }
        else if (cookieStore == null)
        {
            this.fragment.bindRefreshButton();
        }
        else
        {
            this.fragment.startAuthTokenTask(cookieStore);
        }
    }
}
