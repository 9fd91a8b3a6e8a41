/*
 * Binds a shared-status message into a chat row. bindFeedContent colours the bubble layout by sent
 * or received. Only when the model's content is non-null does it set the caption from the preview
 * or plain string, switch the preview and common views, and fill the status text through
 * bindSubText. After that it always attaches the feed long-click handler and the
 * ChatItemFacade_FeedStatus$1 click listener, makes the content view non-clickable, shows the
 * layout and hides the name line.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_FeedStatus extends ChatItemFacade_Feed
{
    /**
     * Returns null; bindFeedContent attaches the long-click handler itself.
     */
    @Override
	protected final OnLongClickListener createLongClickListener(FeedDataModel data,
            ChatListAdapter adapter) {
		return null;
	}
    

    @Override
    public final OnClickListener createClickListener(FeedDataModel data,
            ChatListAdapter adapter) {
        return new ChatItemFacade_FeedStatus$1(this, data, adapter);
    }


    @Override
    public final void bindFeedContent(View view, FeedDataModel data,
            ChatListAdapter adapter) {
        final View feed = view.findViewById(R.id.status_feed_layout);
        // Writes an error-level log entry with a fixed tag and message on every bind.
        Log.e("Morgan", "分享新鲜事_Status");
        final LinearLayout leftBg = (LinearLayout) view.findViewById(R.id.share_layout_bg);
        if (data.message.isReceived()) {
            ThemeManager.getInstance().applyToView(leftBg, "setBackgroundDrawable", R.drawable.chat_bubble_white,
                    Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(leftBg, "setBackgroundDrawable", R.drawable.chat_bubble_green,
                    Drawable.class);
        }
        final TextView feedTitle = (TextView) feed.findViewById(R.id.chat_share_status_name);
        final TextView feedContent = (TextView) feed.findViewById(R.id.chat_share_status_title);
        final View preview = feed.findViewById(R.id.chat_preview);
        final View common = feed.findViewById(R.id.chat_common);
        // With null content, this method leaves the caption, the preview and common visibility and
        // the status text untouched, while the listeners and visibility below are still applied.
        if (data.getContent()!=null) {
            if (data.isShowPreview()) {
                feedTitle.setText(VarComponent.getResources().getString(R.string.share_status_preview, data.getUserName()));
                common.setVisibility(View.GONE);
                preview.setVisibility(View.VISIBLE);
            } else {
                feedTitle.setText(VarComponent.getResources().getString(R.string.share_status_from, data.getUserName()));
                common.setVisibility(View.VISIBLE);
                preview.setVisibility(View.GONE);
            }
            super.bindSubText(feedContent, data, adapter);
        }
        feed.findViewById(R.id.status_feed_layout).setOnLongClickListener(
                new ChatItemFacade_Feed$OnFeedLongClickImpl(adapter, data));
        feed.findViewById(R.id.status_feed_layout).setOnClickListener(
                createClickListener(data, adapter));
        // A non-clickable content view leaves taps to the layout's click listener.
        feedContent.setClickable(false);
        feed.setVisibility(View.VISIBLE);
        // The name line is looked up by the link layout's id inside the status layout and hidden
        // on every bind.
        TextView ti = (TextView) feed.findViewById(R.id.chat_share_link_name);
        ti.setVisibility(View.GONE);
    }

}
