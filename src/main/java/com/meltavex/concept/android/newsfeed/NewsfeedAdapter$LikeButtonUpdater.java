/*
 * Updates a feed's like button, a LinearLayout that holds the icon with id feed_like_icon.
 * setLiked lets the base AbsLikeUiUpdater record the state first. It then hands
 * NewsfeedAdapter$LikeButtonUpdater$1 to runOnUiThread to swap the icon.
 */
package com.meltavex.concept.android.newsfeed;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.like.AbsLikeUiUpdater;
import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.android.R;

public class NewsfeedAdapter$LikeButtonUpdater extends AbsLikeUiUpdater {
    ImageView likeIcon;
    private TextView labelView;
    private LinearLayout container;
    NewsFeedSkinManager skinManager;
    
    public NewsfeedAdapter$LikeButtonUpdater(final LikeData likeData, final View view, final Activity activity) {
        super(likeData, view, activity);
        this.skinManager = NewsFeedSkinManager.getInstance();
        // The view passed in must be a LinearLayout, or this cast throws ClassCastException.
        this.container = (LinearLayout)view;
        // likeIcon stays package visible because NewsfeedAdapter$LikeButtonUpdater$1 sets its
        // drawable.
        this.likeIcon = (ImageView)this.container.findViewById(R.id.feed_like_icon);
        this.container.findViewById(R.id.like_count);
    }
    
    @Override
    public final void setLiked(final boolean liked) {
        super.setLiked(liked);
        this.runOnUiThread(new NewsfeedAdapter$LikeButtonUpdater$1(this, liked));
    }
}
