/*
 * Runnable that sends the user from the fragment's activity to NewDesktopActivity with the
 * session-key-failure flag, clearing the activities above it, then finishes the current activity;
 * bindRefreshButton posts it to the UI thread.
 */
package com.meltavex.concept.android.webview;

import android.content.Intent;

import com.meltavex.concept.android.desktop.NewDesktopActivity;

class AdvertisementWebViewFragment$1 implements Runnable
{
    private AdvertisementWebViewFragment fragment;

    AdvertisementWebViewFragment$1(AdvertisementWebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        Intent sessionFaissure = new Intent(this.fragment.activity, NewDesktopActivity.class);
        sessionFaissure.putExtra("is_session_key_failure", true);
        sessionFaissure.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.fragment.activity.startActivity(sessionFaissure);
        this.fragment.activity.finish();
    }
}
