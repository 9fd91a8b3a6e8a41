/*
 * Click handler for a shared-status chat bubble that opens StatusCommentFragment as a second
 * fragment through DesktopActivityManager. Each click builds a Bundle from the stored model,
 * passing the source id under "status_id" and the content under "title". It also sets with_status
 * to 1 and fromType to StatusCommentModel.FROM_TYPE_CHAT.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.comment.StatusCommentModel;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.ui.StatusCommentFragment;

class ChatItemFacade_FeedStatus$1 implements OnClickListener
{
    /**
     * Only the model and adapter are kept; the facade argument is not stored.
     */
    ChatItemFacade_FeedStatus$1(ChatItemFacade_FeedStatus chatItemFacade_FeedStatus,
            FeedDataModel data, ChatListAdapter adapter) {
        model = data;
        this.adapter = adapter;
    }

    public void onClick(View p1) {
        Bundle bl2 = new Bundle();
        bl2.putString("user_name", model.getUserName());
        bl2.putLong("uid", model.userId);
        bl2.putLong("status_id", model.sourceId);
        // The model's content, not its title, goes under "title", the same field that
        // bindFeedContent shows as the status text.
        bl2.putString("title", model.getContent());
        bl2.putInt("with_status", 1);
        bl2.putInt("fromType", (StatusCommentModel.FROM_TYPE_CHAT));
        DesktopActivityManager.getInstance().addSecondFragment(adapter.getActivity(), StatusCommentFragment.class, bl2, null);
    }

    FeedDataModel model;
    ChatListAdapter adapter;
}
