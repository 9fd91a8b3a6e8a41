/*
 * Listener for a slide-out animation whose only active callback is the end one: it hides one view,
 * clears the slid view's animation, switches the activity's animation flag off and then opens the
 * friend search screen with the stored position and friend list.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.view.animation.Animation;

import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.List;

final class SearchFriendAnimationUtil$1 implements Animation.AnimationListener {
    private View hideView;
    private View view;
    private BaseActivity activity;
    private int position;
    private List friends;

    SearchFriendAnimationUtil$1(View hideView, View view, BaseActivity activity, int position, List friends) {
        this.hideView = hideView;
        this.view = view;
        this.activity = activity;
        this.position = position;
        this.friends = friends;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        hideView.setVisibility(View.GONE);
        view.clearAnimation();
        // Turns off the flag that slideInView turns on, before the next screen is launched.
        activity.setAnimationEnabled(false);
        SearchFriendActivity.launchWithResults(activity, position, friends);
    }
}
