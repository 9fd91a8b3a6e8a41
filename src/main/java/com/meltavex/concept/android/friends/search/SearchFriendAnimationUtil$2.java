/*
 * Handles the end of a slide-out animation the same way as the list variant, but opens the friend
 * search screen with a stored longitude and latitude instead of a friend list.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.view.animation.Animation;

import com.meltavex.concept.android.ui.base.BaseActivity;

final class SearchFriendAnimationUtil$2 implements Animation.AnimationListener {
    private View hideView;
    private View view;
    private BaseActivity activity;
    private int position;
    private double longitude;
    private double latitude;

    /**
     * The arguments are ordered longitude before latitude, and are passed on in that same order to
     * launchWithLocation.
     */
    SearchFriendAnimationUtil$2(View hideView, View view, BaseActivity activity, int position, double longitude, double latitude) {
        this.hideView = hideView;
        this.view = view;
        this.activity = activity;
        this.position = position;
        this.longitude = longitude;
        this.latitude = latitude;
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
        // Resets the flag set by slideInView, so the activity is no longer marked as animating
        // when the next screen opens.
        activity.setAnimationEnabled(false);
        SearchFriendActivity.launchWithLocation(activity, position, longitude, latitude);
    }
}
