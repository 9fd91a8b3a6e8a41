/*
 * Binds a shared-blog feed message into a chat row and supplies its click behaviour.
 * bindFeedContent finds the blog layout and uses ThemeManager to give it a white or green bubble,
 * depending on whether the message was received. It shows either the preview or the common
 * sub-view according to isShowPreview(), and fills the title and content through the inherited
 * bindText and bindSubText. It then attaches a long-click listener built from the message and two
 * click listeners from createClickListener, so the layout and the title each get their own
 * ChatItemFacade_FeedBlog$1.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.CustomLinkMovementMethod;

public class ChatItemFacade_FeedBlog extends ChatItemFacade_Feed
{
    /**
     * Returns null, so no long-click listener comes from this factory; bindFeedContent attaches
     * its own long-click handler directly.
     */
    @Override
	protected final OnLongClickListener createLongClickListener(
			FeedDataModel data, ChatListAdapter adapter) {
		return null;
	}

    /**
     * A new listener is built on every call; bindFeedContent calls this twice per bind, once for
     * the layout and once for the title.
     */
    @Override
    public final OnClickListener createClickListener(FeedDataModel data,
            ChatListAdapter adapter) {
        return new ChatItemFacade_FeedBlog$1(this, data, adapter);
    }

    @Override
    public final void bindFeedContent(View view, FeedDataModel data,
            ChatListAdapter adapter) {
        final View feed = view.findViewById(R.id.blog_feed_layout);
        // Received messages get the white bubble and sent ones the green bubble; the drawable is
        // applied through ThemeManager by method name and parameter type rather than by calling
        // the view directly.
        if (data.message.isReceived()) {
            ThemeManager.getInstance().applyToView(feed, "setBackgroundDrawable", R.drawable.chat_bubble_white,
                    Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(feed, "setBackgroundDrawable", R.drawable.chat_bubble_green,
                    Drawable.class);
        }
        final TextView nameText = (TextView) feed.findViewById(R.id.chat_share_blog_name);
        final TextView feedTitle = (TextView) feed.findViewById(R.id.chat_share_blog_title);
        final TextView feedContent = (TextView) feed.findViewById(R.id.chat_share_blog_content);
        final View preview = feed.findViewById(R.id.chat_preview);
        final View common = feed.findViewById(R.id.chat_common);
        // Preview and common views are mutually exclusive, exactly one is VISIBLE, and each case
        // uses its own format string with the user name as argument.
        if (data.isShowPreview()) {
            nameText.setText(VarComponent.getResources().getString(R.string.share_blog_from_preview,
                                 data.getUserName()));
            common.setVisibility(View.GONE);
            preview.setVisibility(View.VISIBLE);
        } else {
            nameText.setText(VarComponent.getResources().getString(R.string.share_blog_from,
                                 data.getUserName()));
            common.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
        }
        // Title and content text come from the parent class helpers, which receive the adapter as
        // well as the model.
        super.bindText(feedTitle, data, adapter);
        super.bindSubText(feedContent, data, adapter);
        feed.setVisibility(View.VISIBLE);
        feedTitle.setMovementMethod(CustomLinkMovementMethod.getInstance());
        // feed already has id blog_feed_layout, and View.findViewById matches the view it is
        // called on first, so this returns feed itself; unlike the photo, link, status and video
        // facades, the long-click handler here is built from data.message rather than data.
        feed.findViewById(R.id.blog_feed_layout).setOnLongClickListener(
        new ChatItemFacade_Feed$OnFeedLongClickImpl(
        adapter, data.message));
        feed.findViewById(R.id.blog_feed_layout).setOnClickListener(
        createClickListener(data, adapter));
        // The title gets a separate listener with the same behaviour, so tapping the title opens
        // the same screen as tapping the bubble.
        feedTitle.setOnClickListener(createClickListener(data, adapter));
        return;
    }
}
