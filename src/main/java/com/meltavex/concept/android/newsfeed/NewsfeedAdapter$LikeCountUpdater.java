/*
 * Shows a feed item's like count in a TextView. After the base AbsLikeUiUpdater handles setLiked,
 * the text is redrawn on the UI thread by NewsfeedAdapter$LikeCountUpdater$1, which reads getCount
 * when it runs.
 */
package com.meltavex.concept.android.newsfeed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.meltavex.concept.android.like.AbsLikeUiUpdater;
import com.meltavex.concept.android.like.LikeData;

public class NewsfeedAdapter$LikeCountUpdater extends AbsLikeUiUpdater {
    TextView countView;
    private Resources resources;
    
    public NewsfeedAdapter$LikeCountUpdater(final LikeData likeData, final View view, final Activity activity) {
        super(likeData, view, activity);
        // The view passed in must be a TextView, or this cast throws ClassCastException.
        this.countView = (TextView)view;
        activity.getResources();
    }
    
    @Override
    public final void setLiked(final boolean b) {
        super.setLiked(b);
        this.runOnUiThread(new NewsfeedAdapter$LikeCountUpdater$1(this));
    }
}
