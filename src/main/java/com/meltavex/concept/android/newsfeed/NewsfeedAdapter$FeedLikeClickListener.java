/*
 * Wraps the shared LikeClickListener for a feed item and animates the like icon. A click lazily
 * loads the animation. Then, while clickable, it either shows a toast or runs the base like
 * handling, clears clickable and posts NewsfeedAdapter$FeedLikeClickListener$2 to the UI thread.
 * That runnable starts the animation, and NewsfeedAdapter$FeedLikeClickListener$1 sets clickable
 * again when it ends, so clicks during the animation are dropped.
 */
package com.meltavex.concept.android.newsfeed;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.meltavex.concept.android.like.LikeClickListener;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.android.R;

public class NewsfeedAdapter$FeedLikeClickListener extends LikeClickListener {
    NewsfeedAdapter adapter;
    private Activity activity;
    private int eventType;
    Animation likeAnimation;
    ImageView likeImage;
    NewsfeedHolder holder;
    private long targetId;
    boolean clickable;
    
    public NewsfeedAdapter$FeedLikeClickListener(final Activity activity, final LikeData likeData, final NewsfeedAdapter adapter, final NewsfeedEvent newsfeedEvent, final NewsfeedHolder holder) {
        super(likeData);
        this.clickable = true;
        this.adapter = adapter;
        this.activity = activity;
        this.likeImage = holder.quoteIcon;
        this.holder = holder;
        // eventType holds the event's like count value, read once here and compared with 4 on each
        // click.
        this.eventType = newsfeedEvent.getLikeCount();
        // The toast case needs an actor other than Variables.userId and an eventType of exactly 4,
        // and both values are fixed at construction.
        this.targetId = newsfeedEvent.getItem().getActorId();
    }
    
    @Override
    public void onClick(final View view) {
        // The animation is loaded on the first click and then reused, and its listener is attached
        // once so every animation end resets clickable.
        if (this.likeAnimation == null) {
            this.likeAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.vc_0_0_1_like_image_animation);
            this.likeAnimation.setAnimationListener(new NewsfeedAdapter$FeedLikeClickListener$1(this));
        }
        // Ignore clicks until the previous like animation has finished
        if (this.clickable) {
            if (this.targetId != Variables.userId && this.eventType == 4) {
                Methods.showToast(this.activity.getString(R.string.ProfileBlog_java_6), false);
            }
            else {
                this.clickable = false;
                super.onClick(view);
                // runOnUiThread runs the runnable at once when already on the UI thread and posts
                // it otherwise.
                this.activity.runOnUiThread(new NewsfeedAdapter$FeedLikeClickListener$2(this));
            }
        }
    }
}
