/*
 * Binds a shared-link message into a chat row, reusing image loading from
 * ChatItemFacade_FeedPhoto. bindFeedContent shows the link layout and colours a separate
 * background layout white for received messages and green for sent ones. It always shows the
 * preview view and hides the common one, fills title and content through the inherited text
 * helpers, and loads the main image. It then attaches the feed long-click handler and the
 * ChatItemFacade_FeedLink$1 click listener to the layout and hides the name line.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

/**
 * Extends the photo facade to inherit loadImage and the imageLoader field; createLongClickListener
 * is inherited from it and returns null.
 */
public class ChatItemFacade_FeedLink extends ChatItemFacade_FeedPhoto {

    @Override
    public final OnClickListener createClickListener(FeedDataModel data,
            ChatListAdapter adapter) {
        return new ChatItemFacade_FeedLink$1(this, data, adapter);
    }

    @Override
    public final void bindFeedContent(View view, FeedDataModel data,
            ChatListAdapter adapter) {
        final View feed = view.findViewById(R.id.link_share_layout);
        feed.setVisibility(View.VISIBLE);
        final LinearLayout leftBg = (LinearLayout) view.findViewById(R.id.share_link_bg_layout);
        if (data.message.isReceived()) {
            ThemeManager.getInstance().applyToView(leftBg, "setBackgroundDrawable", R.drawable.chat_bubble_white,
                    Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(leftBg, "setBackgroundDrawable", R.drawable.chat_bubble_green,
                    Drawable.class);
        }
        final TextView feedTitle = (TextView) feed.findViewById(R.id.share_link_title);
        final TextView feedContent = (TextView) feed.findViewById(R.id.share_link_content_txt);
        final View preview = feed.findViewById(R.id.chat_preview);
        final View common = feed.findViewById(R.id.chat_common);
        // The preview flag is not consulted: link rows always show the preview view and hide the
        // common one.
        common.setVisibility(View.GONE);
        preview.setVisibility(View.VISIBLE);
        super.bindText(feedTitle, data, adapter);
        super.bindSubText(feedContent, data, adapter);
        final ImageView photoView = (ImageView) feed.findViewById(R.id.share_link_img);
        // imageLoader must be assigned before loadImage, which reads that field rather than taking
        // a loader argument.
        imageLoader = ImageLoaderManager.getInstanceForContext(3, adapter.activity);
        super.loadImage(photoView, data.getMainUrl());
        // A non-clickable content view leaves taps to the enclosing layout's click listener.
        feedContent.setClickable(false);
        feed.findViewById(R.id.link_share_layout).setOnLongClickListener(
                new ChatItemFacade_Feed$OnFeedLongClickImpl(adapter, data));
        feed.findViewById(R.id.link_share_layout).setOnClickListener(createClickListener(data,adapter));
        final TextView nameText = (TextView) feed.findViewById(R.id.chat_share_link_name);
        // The name line is looked up inside feed and hidden on every bind.
        nameText.setVisibility(View.GONE);
    }

}
