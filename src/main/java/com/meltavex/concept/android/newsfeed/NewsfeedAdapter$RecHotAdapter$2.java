/*
 * Click handler for a hot-feed photo: it logs a statistics event, stores the clicked view's bitmap
 * as the application's cached bitmap, then launches the photo screen with the model's user id,
 * name and timestamp, passing the view along. The bitmap is stored before the launch, so it is
 * already cached when the photo activity starts.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Methods;

/**
 * 校内热点 -- 图片
 */
class NewsfeedAdapter$RecHotAdapter$2 implements View.OnClickListener {
    private NewsfeedAdapter$RecHotAdapter adapter;
    private FeedRecModel model;

    NewsfeedAdapter$RecHotAdapter$2(NewsfeedAdapter$RecHotAdapter adapter, FeedRecModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.logHotFeedClick(1, String.valueOf(20),
                String.valueOf(adapter.sourceId),
                String.valueOf(1213), String.valueOf(1));
        ((RenrenApplication) VarComponent.getActivity().getApplication())
                .setCachedBitmap(Methods.getBitmapFromImageView(view));

        RenrenPhotoActivity.launchPhoto(this.adapter.owner.activity, this.model.getUserId(),
                this.model.getUserName(), 0L, null,
                this.model.getTimestamp(), 0, view);
    }
}
