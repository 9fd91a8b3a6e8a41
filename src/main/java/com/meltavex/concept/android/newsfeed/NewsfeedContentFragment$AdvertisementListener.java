/*
 * Takes AdWebView page events and forwards each one to the UI thread as a small Runnable. A page
 * start may show the ad layout, a finished page or the close button hides it, a clicked link goes
 * to an ACTION_VIEW Intent and an opened link goes to the activity's openUrl. Each Runnable
 * reaches the fragment through this listener, so all of them act on the fragment given at
 * construction.
 */
package com.meltavex.concept.android.newsfeed;

import com.meltavex.concept.android.ui.AdWebView;

class NewsfeedContentFragment$AdvertisementListener implements AdWebView.WebViewHtmlEventListener {
    final NewsfeedContentFragment fragment;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    NewsfeedContentFragment$AdvertisementListener(NewsfeedContentFragment newsfeedContentFragment, byte b) {
        this(newsfeedContentFragment);
    }

    private NewsfeedContentFragment$AdvertisementListener(NewsfeedContentFragment newsfeedContentFragment) {
        this.fragment = newsfeedContentFragment;
    }

    @Override
    public final void onPageStarted() {
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$1(this));
    }

    @Override
    public final void onUrlClicked(String url) {
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$3(this, url));
    }

    @Override
    public final void onPageFinished() {
        // Runs on the calling thread, before the posted Runnable sets adRendered to true.
        this.fragment.clearAdCache();
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$2(this));
    }

    @Override
    public final void onUrlOpened(String url) {
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$4(this, url));
    }

    /**
     * The ad's own close button: hides the ad as a finished page does.
     */
    @Override
    public final void onCloseAd() {
        // Unlike onPageFinished, this path does not call clearAdCache before hiding the ad.
        this.fragment.activity.runOnUiThread(new NewsfeedContentFragment$AdvertisementListener$2(this));
    }
}
