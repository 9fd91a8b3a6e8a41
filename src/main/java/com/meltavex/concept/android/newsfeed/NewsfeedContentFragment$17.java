/*
 * Runnable that tells the fragment's adapter its data has changed, so the list redraws when the
 * runnable is run.
 */
package com.meltavex.concept.android.newsfeed;

class NewsfeedContentFragment$17 implements Runnable {
    private NewsfeedContentFragment fragment;

    NewsfeedContentFragment$17(NewsfeedContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.adapter.notifyDataSetChanged();
    }
}
