/*
 * Click handler for a shared-video chat bubble that adds VideoShareCommentFragment as a second
 * fragment through DesktopActivityManager. Each click sends the source id, the model's user id
 * under "owner_id", the user name, and from_message set to true; there is no preview branch.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.video.VideoShareCommentFragment;

class ChatItemFacade_FeedVideo$1 implements OnClickListener {
    /**
     * Only the model and adapter are kept; the facade argument is not stored.
     */
    ChatItemFacade_FeedVideo$1(ChatItemFacade_FeedVideo chatItemFacade_FeedVideo,
            FeedDataModel data, ChatListAdapter adapter) {
        model = data;
        this.adapter = adapter;
    }

    public void onClick(View p1) {
        Bundle bl2 = new Bundle();
        // The keys are "source_id" and "owner_id" here, not the "sourceId" and "uid" keys that the
        // other feed click handlers use.
        bl2.putLong("source_id", model.sourceId);
        bl2.putLong("owner_id", model.userId);
        bl2.putString("user_name", model.getUserName());
        bl2.putBoolean("from_message", true);
        DesktopActivityManager.getInstance().addSecondFragment(adapter.getActivity(),
                VideoShareCommentFragment.class, bl2, null);
    }

    FeedDataModel model;
    ChatListAdapter adapter;
}
