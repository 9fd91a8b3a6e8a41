/*
 * Slides a view vertically by one title-bar height, either down into place from above or up out of
 * place. slideInView flags the activity as animating and posts a task that, 300 ms later, shows a
 * hidden view and starts the slide-in. The two slide-out methods start their animation at once.
 * Their follow-up is left to an end listener that hides a view, resets the flag and opens the
 * friend search screen with either a friend list or coordinates.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.ui.base.BaseActivity;

import java.util.List;
import com.meltavex.concept.android.R;

public class SearchFriendAnimationUtil {
    // Title bar height from a dimension resource
    private static int titleHeight = RenrenApplication.getApplication().getResources()
            .getDimensionPixelSize(R.dimen.titlebar_height);
    private static long animationDuration = 150;

    public static void slideInView(final BaseActivity activity, final View view, final View hideView) {
        activity.setAnimationEnabled(true);
        TranslateAnimation animation = new TranslateAnimation(0, 0, -titleHeight, 0);
        animation.setDuration(animationDuration);
        // With fill enabled and fill-after set, the view stays at its end offset after the 150 ms
        // run instead of snapping back to its start.
        animation.setFillEnabled(true);
        animation.setFillAfter(true);

        view.postDelayed(new SearchFriendAnimationUtil$3(hideView, view, animation), 300);
    }


    public static void slideOutWithList(final BaseActivity activity, final View view, final View hideView, final int position, final List friends) {
        String message = "onclick title.getHeight = " + titleHeight;

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleHeight);
        animation.setDuration(animationDuration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        animation.setAnimationListener(new SearchFriendAnimationUtil$1(hideView, view, activity, position, friends));
        view.startAnimation(animation);

    }

    public static void slideOutWithCoordinates(final BaseActivity activity, final View view, final View hideView, final int position, final double longitude, final double latitude) {
        String message = "onclick title.getHeight = " + titleHeight;

        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleHeight);
        animation.setDuration(animationDuration);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        // The listener always receives 4, not the position argument
        animation.setAnimationListener(new SearchFriendAnimationUtil$2(hideView, view, activity, 4, longitude, latitude));
        view.startAnimation(animation);

    }
}
