/*
 * Add-friend button handler: on click it logs two statistics events, marks the model as a friend,
 * restyles the button to its sent text and colour and disables it, then sends the friend request
 * through ServiceProvider with the given response callback. The button changes before the request
 * goes out, so it shows the sent state without waiting for any reply.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.android.R;

/**
 * 好友推荐 -- 加好友
 */
class NewsfeedAdapter$RecFriendAdapter$4 implements View.OnClickListener {
    private NewsfeedAdapter$RecFriendAdapter adapter;
    private FeedRecModel model;
    private NewsfeedAdapter$RecFriendAdapter$RecHolder holder;
    private INetResponse response;

    NewsfeedAdapter$RecFriendAdapter$4(NewsfeedAdapter$RecFriendAdapter adapter, FeedRecModel model, NewsfeedAdapter$RecFriendAdapter$RecHolder holder, INetResponse response) {
        this.adapter = adapter;
        this.model = model;
        this.holder = holder;
        this.response = response;
    }

    @Override
    public void onClick(View view) {
        StatisticsManager.logFriendFeedClick(1, String.valueOf(20),
                String.valueOf(adapter.sourceId),
                String.valueOf(1209), String.valueOf(1));
        StatisticsManager.logAddFriend(1, String.valueOf(2), String.valueOf(model.getUserId()));
        // The flag is set on the shared model, so later binds of this position read isFriend and
        // keep showing the sent state.
        model.setFriend(true);
        holder.actionButton.setText(adapter.owner.resources.getString(R.string.friend_request_sent));
        holder.actionButton.setTextColor(adapter.owner.resources.getColor(R.color.friend_action_button_done_text));
        // Disabling clicks keeps a second request from being sent while this cell stays bound to
        // the same model.
        holder.actionButton.setClickable(false);
        // The request message is a formatted resource string whose argument is the current user's
        // name from Variables.
        ServiceProvider.requestFriend(model.getUserId(), adapter.owner.activity.getResources().getString(R.string.message_friend_request, Variables.userName)
                , response, false, 0, 4, null);
    }
}
