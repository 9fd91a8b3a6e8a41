/*
 * Click handler for a shared-link chat bubble. On each click it copies the user id, source id,
 * title and user name from the stored model into a Bundle with type 0. It then asks
 * DesktopActivityManager to add ShareLinkCommentFragment as a second fragment on the adapter's
 * activity; unlike the blog and photo handlers, it has no preview branch.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.shareContent.ShareLinkCommentFragment;

class ChatItemFacade_FeedLink$1 implements OnClickListener {
    /**
     * Only the model and adapter are kept; the facade argument is not stored.
     */
    ChatItemFacade_FeedLink$1(ChatItemFacade_FeedLink chatItemFacade_FeedLink, FeedDataModel data,
            ChatListAdapter adapter) {
        model = data;
        this.adapter = adapter;
    }

    public void onClick(View p1) {
        Bundle bl2 = new Bundle();
        bl2.putLong("uid", model.userId);
        bl2.putLong("sourceId", model.sourceId);
        bl2.putString("title", model.getTitle());
        bl2.putString("user_name", model.getUserName());
        bl2.putInt("type", 0);
        DesktopActivityManager.getInstance().addSecondFragment(adapter.getActivity(), ShareLinkCommentFragment.class, bl2, null);
    }

    FeedDataModel model;
    ChatListAdapter adapter;
}
