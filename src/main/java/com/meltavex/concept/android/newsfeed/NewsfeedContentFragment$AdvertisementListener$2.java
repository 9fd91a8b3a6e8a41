/*
 * Hides the ad by calling setAdLayoutOf with false and sets the static adRendered flag to true;
 * onPageFinished and onCloseAd both post it to the UI thread.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$AdvertisementListener$2 implements Runnable {
    private NewsfeedContentFragment$AdvertisementListener listener;

    NewsfeedContentFragment$AdvertisementListener$2(NewsfeedContentFragment$AdvertisementListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        NewsfeedContentFragment.setAdLayoutOf(this.listener.fragment, false);
        NewsfeedContentFragment.adRendered = true;
    }
}
