/*
 * Click handler for a shared-photo chat bubble that branches on the model's preview flag at click
 * time. Without preview it calls RenrenPhotoActivity.launchPhoto with the user id, user name,
 * source id, title and feed type. With preview it builds a Bundle of ids and the user name, sets
 * the owner and photo ids to 0, and adds SharePhotoCommentFragment through DesktopActivityManager.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.photo.RenrenPhotoActivity;
import com.meltavex.concept.android.shareContent.SharePhotoCommentFragment;

class ChatItemFacade_FeedPhoto$1 implements OnClickListener {

    /**
     * Only the model and adapter are kept; the facade argument is not stored.
     */
    ChatItemFacade_FeedPhoto$1(ChatItemFacade_FeedPhoto chatItemFacade_FeedPhoto,
            FeedDataModel data, ChatListAdapter adapter) {
        model = data;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        // The non-preview case is tested first, but the mapping matches the blog handler: preview
        // opens the comment fragment, otherwise the content screen is launched.
        if (!model.isShowPreview()) {
            RenrenPhotoActivity.launchPhoto(adapter.getActivity(), model.userId,
                    model.getUserName(), model.sourceId, model.getTitle(),
                    model.feedType, 0, null);
        } else {
            Bundle args = new Bundle();
            args.putLong("uid", model.userId);
            args.putLong("sourceId", model.sourceId);
            args.putString("user_name", model.getUserName());
            // owner_id and photo_id are written as 0 rather than taken from the model; only uid
            // and sourceId carry identifiers from the model.
            args.putLong("owner_id", 0);
            args.putLong("photo_id", 0);
            args.putInt("type", 0);
            DesktopActivityManager.getInstance().addSecondFragment(adapter.getActivity(),
                    SharePhotoCommentFragment.class, args, null);
        }
    }

    FeedDataModel model;
    ChatListAdapter adapter;
}
