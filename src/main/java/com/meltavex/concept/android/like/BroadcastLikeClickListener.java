/*
 * Adds an animation and a broadcast to the like click. The view is made unclickable, and the base
 * click toggles the local state and sends the request. Only when the animation ends is the data
 * passed to LikeManager.updateAll and the view made clickable again. Without a context, no
 * animation or broadcast happens.
 */
package com.meltavex.concept.android.like;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.meltavex.concept.android.R;

public class BroadcastLikeClickListener extends LikeClickListener {

    private Context context;

    public BroadcastLikeClickListener(LikeData likeData, Context context) {
        super(likeData);
        this.context = context;
    }

    public BroadcastLikeClickListener(LikeData likeData, Context context,
            String extra) {
        super(likeData, extra);
        this.context = context;
    }

    @Override
    public void onClick(final View view) {
        // Disabling the view first keeps repeated taps from toggling again while the animation
        // runs.
        view.setClickable(false);
        super.onClick(view);

        if (context != null) {
            // 启动动画
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.vc_0_0_1_like_image_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LikeManager likeManager = LikeManager.getInstance();
                    likeManager.updateAll(getLikeData());
                    view.setClickable(true);
                    view.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
        } else {
            // With no context to load the animation, the view is re-enabled at once and
            // LikeManager is not told about the change.
            view.setClickable(true);
        }

    }
}
