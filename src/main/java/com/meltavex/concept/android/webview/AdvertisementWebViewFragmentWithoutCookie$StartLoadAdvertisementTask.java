/*
 * AsyncTask with an empty background step whose onPostExecute calls showAdvertisement on the UI
 * thread. The advertisement is therefore shown on a later main-thread turn, after BuildCookiceTask
 * has written the cookies. The byte-argument constructor is the package-visible way in.
 */
package com.meltavex.concept.android.webview;

import android.os.AsyncTask;

class AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask extends AsyncTask {
    private AdvertisementWebViewFragmentWithoutCookie fragment;

    private AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask(AdvertisementWebViewFragmentWithoutCookie fragment) {
        super();
        this.fragment = fragment;
        return;
    }

    AdvertisementWebViewFragmentWithoutCookie$StartLoadAdvertisementTask(AdvertisementWebViewFragmentWithoutCookie fragment, byte b) {
        this(fragment);
        return;
    }

    private static Void emptyResult() {
        return null;
    }

    private void loadAdvertisement() {
        AdvertisementWebViewFragmentWithoutCookie.showAdvertisement(fragment);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Nothing runs in the background; the task exists only to reach onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        AdvertisementWebViewFragmentWithoutCookie.showAdvertisement(fragment);
    }
}
