/*
 * Click handler for a shared-blog chat bubble that opens one of two screens, chosen by the model's
 * preview flag. When isShowPreview() is true it copies the user id, source id, title and user name
 * into a Bundle with fixed fromType and type values, then asks DesktopActivityManager to add
 * ShareBlogCommentFragment as a second fragment. Otherwise it calls BlogContentFragment.launch
 * directly with the same identifiers plus the content and the feed type.
 */
package com.meltavex.concept.android.chat.utils;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.meltavex.concept.android.blog.BlogContentFragment;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.comment.ShareBlogCommentModel;
import com.meltavex.concept.android.desktop.DesktopActivityManager;
import com.meltavex.concept.android.shareContent.ShareBlogCommentFragment;

class ChatItemFacade_FeedBlog$1 implements OnClickListener
{
    /**
     * The facade argument is accepted but not stored; only the data model and adapter are kept for
     * use at click time.
     */
    ChatItemFacade_FeedBlog$1(ChatItemFacade_FeedBlog chatItemFacade_FeedBlog,
            FeedDataModel data, ChatListAdapter adapter) {
        model = data;
        this.adapter = adapter;
    }

    public void onClick(View p1) {
        // The preview flag is read on each click, not at construction, so a change to the model
        // after binding changes which screen opens.
        if (model.isShowPreview()) {
            Bundle bl2 = new Bundle();
            bl2.putLong("uid", model.userId);
            bl2.putLong("sourceId", model.sourceId);
            bl2.putString("title", model.getTitle());
            bl2.putString("user_name", model.getUserName());
            bl2.putInt("fromType", ShareBlogCommentModel.TYPE_2);
            bl2.putInt("type", 0);
            DesktopActivityManager.getInstance().addSecondFragment(adapter.getActivity(),
                    ShareBlogCommentFragment.class, bl2, null);
        } else {
            // model.feedType is forwarded so the launched blog screen receives the feed type along
            // with the ids and text.
            BlogContentFragment.launch(adapter.getActivity(), model.userId, model.getUserName(),
                    model.sourceId, model.getTitle(), model.getContent(), "", model.feedType);
        }
    }

    FeedDataModel model;
    ChatListAdapter adapter;
}
