/*
 * Deferred task for slideInView: when run, it makes the hidden view visible and then starts the
 * slide-in animation on the target view, so the view appears as it begins sliding.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class SearchFriendAnimationUtil$3 implements Runnable {
    private View showView;
    private View view;
    private TranslateAnimation animation;

    SearchFriendAnimationUtil$3(View showView, View view, TranslateAnimation animation) {
        this.showView = showView;
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        showView.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
