/*
 * Binds a shared-photo message into a chat row and provides the image loading that the link and
 * video facades inherit. bindFeedContent colours the bubble by sent or received and loads the main
 * image into the photo view. It sets the caption and shows the preview or common view according to
 * isShowPreview(), then wires the feed long-click handler and the ChatItemFacade_FeedPhoto$1 click
 * listener. loadImage tags the view with the URL and uses a cached bitmap when fetchBitmap returns
 * one; otherwise it starts an asynchronous load whose ChatItemFacade_FeedPhoto$2 callback applies
 * the result only if the tag still matches.
 */
package com.meltavex.concept.android.chat.utils;

import com.meltavex.concept.android.img.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.img.ImageLoader.HttpImageRequest;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_FeedPhoto extends ChatItemFacade_Feed {

    @Override
    public OnClickListener createClickListener(FeedDataModel data,
            ChatListAdapter adapter) {
        return new ChatItemFacade_FeedPhoto$1(this, data, adapter);
    }
    
    @Override
    public void bindFeedContent(View view, FeedDataModel data,
            ChatListAdapter adapter) {
        final View feed = view.findViewById(R.id.photo_feed_layout);
        final FrameLayout leftBg = (FrameLayout) view.findViewById(R.id.share_short_video_bg_layout1);
        if (data.message.isReceived()) {
            ThemeManager.getInstance().applyToView(leftBg, "setBackgroundDrawable", R.drawable.chat_bubble_white,
                    Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(leftBg, "setBackgroundDrawable", R.drawable.chat_bubble_green,
                    Drawable.class);
        }
        feed.setVisibility(View.VISIBLE);
        final TextView feedTitle = (TextView) feed.findViewById(R.id.chat_share_photo_content);
        final ImageView photoView = (ImageView) feed.findViewById(R.id.chat_photo_view);
        final View preview = feed.findViewById(R.id.chat_preview);
        final View common = feed.findViewById(R.id.chat_common);
        // The image request starts before the preview branch; the caption and visibility updates
        // below do not depend on it.
        loadImage(photoView, data.getMainUrl());
        if (data.isShowPreview()) {
            feedTitle.setText(VarComponent.getResources().getString(R.string.share_photo_preview, data.getUserName()));
            common.setVisibility(View.GONE);
            preview.setVisibility(View.VISIBLE);
        } else {
            feedTitle.setText(VarComponent.getResources().getString(R.string.share_photo_from, data.getUserName()));
            common.setVisibility(View.VISIBLE);
            preview.setVisibility(View.GONE);
        }
        feed.findViewById(R.id.photo_feed_layout).setOnLongClickListener(
                new ChatItemFacade_Feed$OnFeedLongClickImpl(adapter, data));
        feed.findViewById(R.id.photo_feed_layout).setOnClickListener(createClickListener(data, adapter));
        final TextView nameText = (TextView) feed.findViewById(R.id.chat_share_link_name);
        nameText.setVisibility(View.GONE);
    }
    
    /**
     * Takes any View because the bitmap is set as the background, not as image content; it reads
     * the imageLoader field, so that field must be set before the call.
     */
    public final void loadImage(View view, final String mainUrl) {
        // TextUtils.isEmpty covers both null and empty, and in either case the view keeps its
        // previous tag and background.
        if (!TextUtils.isEmpty(mainUrl)) {
            // The tag is set before the request so a late callback can compare against it; a later
            // call on the same view with a different URL overwrites the tag and makes the earlier
            // callback discard its bitmap.
            view.setTag(mainUrl);
            ImageLoader.HttpImageRequest request = new ImageLoader.HttpImageRequest(mainUrl, true);
            // The URL is passed both as the response's own tag and as the expected tag that
            // showBitmap compares.
            ChatItemFacade_FeedPhoto$2 response = new ChatItemFacade_FeedPhoto$2(this, mainUrl, mainUrl, view);
            // The loader is asked first for an already available bitmap; on a hit it is shown
            // synchronously and the response object is never handed to the loader.
            Bitmap bitmap = imageLoader.fetchBitmap(request);
            if (bitmap != null) {
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
            }
            else {
                // On a miss the load runs asynchronously, and the response checks the view's tag
                // before posting the bitmap.
                imageLoader.load(request, response);
            }
        }
    }

    /**
     * Returns null, so photo rows and the link and video subclasses that inherit this get no
     * listener from the factory; bindFeedContent attaches a long-click handler directly.
     */
    @Override
	protected OnLongClickListener createLongClickListener(
			FeedDataModel data, ChatListAdapter adapter) {
    	return null;
	}
}
