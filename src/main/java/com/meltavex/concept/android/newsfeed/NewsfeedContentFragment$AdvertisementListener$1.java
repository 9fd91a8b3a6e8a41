package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$AdvertisementListener$1 implements Runnable {
    private NewsfeedContentFragment$AdvertisementListener listener;

    NewsfeedContentFragment$AdvertisementListener$1(NewsfeedContentFragment$AdvertisementListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Only this exact type string in a non-landscape
        // orientation calls setAdLayoutOf with true and clears adRendered.
        if (this.listener.fragment.feedType.equals("102,103,104,107,110,501,502,504,601,701,709,1101,1209,1213,2003,2004,2005,2006,2008,2009,2012,2013,2015,2032,2035,2036,2038") && this.listener.fragment.activity.getResources().getConfiguration().orientation != 2) {
            NewsfeedContentFragment.setAdLayoutOf(this.listener.fragment, true);
            NewsfeedContentFragment.adRendered = false;
        }
    }
}
