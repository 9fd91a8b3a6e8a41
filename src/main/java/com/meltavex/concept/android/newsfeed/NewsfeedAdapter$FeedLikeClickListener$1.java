/*
 * Runs when the like animation ends. It refreshes the whole list through notifyDataSetChanged and
 * sets clickable back to true, which ends the block that FeedLikeClickListener set while the
 * animation played.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.animation.Animation;

class NewsfeedAdapter$FeedLikeClickListener$1 implements Animation.AnimationListener {
    private NewsfeedAdapter$FeedLikeClickListener listener;
    
    NewsfeedAdapter$FeedLikeClickListener$1(final NewsfeedAdapter$FeedLikeClickListener listener) {
        super();
        this.listener = listener;
    }
    
    @Override
    public void onAnimationEnd(final Animation animation) {
        this.listener.adapter.notifyDataSetChanged();
        this.listener.clickable = true;
    }
    
    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
    
    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
