/*
 * Binds a shared-video message into a chat row, inheriting image loading from
 * ChatItemFacade_FeedPhoto. bindFeedContent shows the video layout, colours it by sent or
 * received, always shows the preview view, and sets the caption from the user name. When content
 * is non-empty it fills the description with parsed links and emotions, then loads the thumbnail.
 * It ends by attaching the feed long-click handler and the ChatItemFacade_FeedVideo$1 click
 * listener.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;
import com.meltavex.concept.android.utils.LinkAndEmotionParserUtil;

/**
 * Inherits loadImage, the imageLoader field and the null long-click factory from the photo facade.
 */
public class ChatItemFacade_FeedVideo extends ChatItemFacade_FeedPhoto {

    @Override
    public final OnClickListener createClickListener(FeedDataModel data,
            ChatListAdapter adapter) {
        return new ChatItemFacade_FeedVideo$1(this, data, adapter);
    }

    @Override
    public final void bindFeedContent(View view, FeedDataModel data,
            ChatListAdapter adapter) {
        final View feed = view.findViewById(R.id.video_share_layout);
        feed.setVisibility(View.VISIBLE);
        Log.e("Morgan", "分享新鲜事_Video");
        // Unlike the photo and link facades, the bubble drawable goes on the whole video layout
        // rather than on a separate background layout.
        if (data.message.isReceived()) {
            ThemeManager.getInstance().applyToView(feed, "setBackgroundDrawable", R.drawable.chat_bubble_white,
                    Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(feed, "setBackgroundDrawable", R.drawable.chat_bubble_green,
                    Drawable.class);
        }
        final TextView titleText = (TextView) feed.findViewById(R.id.chat_share_video_title);
        final TextView contentText = (TextView) feed.findViewById(R.id.chat_share_video_content);
        final View preview = feed.findViewById(R.id.chat_preview);
        final View common = feed.findViewById(R.id.chat_common);
        // No preview check: video rows always show the preview view and hide the common one.
        common.setVisibility(View.GONE);
        preview.setVisibility(View.VISIBLE);
        titleText.setText(VarComponent.getResources().getString(R.string.share_video_from, data.getUserName()));
        // Null or empty content leaves the description text unchanged.
        if (!TextUtils.isEmpty(data.getContent())) {
            // The parser can return null, and then the raw content string is shown without link or
            // emotion styling.
            SpannableStringBuilder builder = LinkAndEmotionParserUtil.getInstance().parseChatText(adapter.activity, data.getContent());
            if (builder != null) {
                contentText.setText(builder);
            }
            else {
                contentText.setText(data.getContent());
            }
        }
        ImageView videoView = (ImageView) feed.findViewById(R.id.share_video_img);
        // The loader is assigned right before loadImage, which reads the field instead of taking
        // it as an argument.
        imageLoader = ImageLoaderManager.getInstanceForContext(
        		3, adapter.activity);
        super.loadImage(videoView, data.getMainUrl());
        feed.findViewById(R.id.video_share_layout).setOnLongClickListener(
                new ChatItemFacade_Feed$OnFeedLongClickImpl(adapter, data));
        feed.findViewById(R.id.video_share_layout).setOnClickListener(createClickListener(data, adapter));
    }

}
