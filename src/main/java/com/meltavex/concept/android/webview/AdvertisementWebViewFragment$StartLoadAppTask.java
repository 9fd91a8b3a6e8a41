/*
 * AsyncTask that waits ten milliseconds off the UI thread, then calls the fragment's
 * showAdvertisementPage from onPostExecute on the UI thread, once the cookies have been set.
 */
package com.meltavex.concept.android.webview;

import android.os.AsyncTask;
import android.os.SystemClock;

class AdvertisementWebViewFragment$StartLoadAppTask extends AsyncTask
{
    private AdvertisementWebViewFragment fragment;

    AdvertisementWebViewFragment$StartLoadAppTask(AdvertisementWebViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return pauseShortly();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        reloadWebView();
    }

    private void reloadWebView()
    {
        this.fragment.showAdvertisementPage();
    }

    private static Void pauseShortly()
    {
        SystemClock.sleep(10);
        return null;
    }
}
