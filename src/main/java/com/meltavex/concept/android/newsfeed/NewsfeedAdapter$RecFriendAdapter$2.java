/*
 * Click handler for a recommended friend's avatar or name: it logs a statistics event carrying the
 * gallery's sourceId, then opens the name-card dialog for the model's user from the owning
 * adapter's activity.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.profile.NameCardDialog;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

/**
 * 好友推荐 -- 点击头像跳转个人资料
 */
class NewsfeedAdapter$RecFriendAdapter$2 implements View.OnClickListener {
    private NewsfeedAdapter$RecFriendAdapter adapter;
    private FeedRecModel model;

    NewsfeedAdapter$RecFriendAdapter$2(NewsfeedAdapter$RecFriendAdapter adapter, FeedRecModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        // The last argument, 2, is what tells this profile click apart from the add-friend click
        // in $4, which logs the same call with 1.
        StatisticsManager.logFriendFeedClick(1, String.valueOf(20),
                String.valueOf(adapter.sourceId),
                String.valueOf(1209), String.valueOf(2));
        NameCardDialog.start(adapter.owner.activity, model.getUserId(), model.getUserName(), 0);
    }
}
