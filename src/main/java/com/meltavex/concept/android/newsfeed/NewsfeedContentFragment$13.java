/*
 * Runnable that shows or hides the feed list footer according to the flag captured at
 * construction, so that a caller can post the change to run later.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$13 implements Runnable {
    private boolean showFooter;
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$13(NewsfeedContentFragment fragment, boolean showFooter) {
        this.fragment = fragment;
        this.showFooter = showFooter;
    }

    @Override
    public void run() {
        if (this.showFooter) {
            this.fragment.feedListView.setShowFooter();
        } else {
            this.fragment.feedListView.setHideFooter();
        }
    }
}
