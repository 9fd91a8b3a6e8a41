/*
 * Shows or hides the fragment list's footer, chosen by the flag given at construction;
 * setLoadingState posts it so the change runs on the UI thread.
 */
package com.meltavex.concept.android.profile;

class SharedFriendsGridFragment$2 implements Runnable {
    private SharedFriendsGridFragment fragment;
    private boolean showFooter;

    SharedFriendsGridFragment$2(SharedFriendsGridFragment fragment, boolean showFooter) {
        this.fragment = fragment;
        this.showFooter = showFooter;
    }

    @Override
    public void run() {
        if (this.showFooter) {
            this.fragment.listView.setShowFooter();
        } else {
            this.fragment.listView.setHideFooter();
        }
    }
}
