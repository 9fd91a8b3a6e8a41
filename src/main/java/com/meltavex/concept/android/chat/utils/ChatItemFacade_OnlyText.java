package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.FeedDataModel;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

/**
 * Chat row for a shared feed item with text only. It follows the photo variant's flow, using
 * text-specific view ids.
 */
public class ChatItemFacade_OnlyText extends ChatItemFacade_Feed {

    @Override
    protected final View.OnLongClickListener createLongClickListener(
            FeedDataModel message, ChatListAdapter adapter) {
        return new ChatItemFacade_Feed$OnCommonLongClickImpl(adapter, message);
    }

    @Override
    public final View.OnClickListener createClickListener(
            final FeedDataModel feedModel, final ChatListAdapter adapter) {

        return new ChatItemFacade_OnlyText$1(this, feedModel);
    }

    @Override
    public final View.OnClickListener getClickListener() {

        return new ChatItemFacade_OnlyText$2(this);
    }

    @Override
    public final void bindFeedContent(View view, FeedDataModel feedModel,
            ChatListAdapter adapter) {
        View photoDetailLayout = view.findViewById(R.id.text_detail_content);
        LinearLayout bubbleLayout = (LinearLayout) view.findViewById(R.id.text_bubble_content);
        if (feedModel.message.isIncoming()) {
            ThemeManager.getInstance().applyToView(bubbleLayout, "setBackgroundDrawable", R.drawable.from_item_bubble, Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(bubbleLayout, "setBackgroundDrawable", R.drawable.to_item_bubble, Drawable.class);
        }

        TextView titleView = (TextView) photoDetailLayout.findViewById(R.id.text_title); // title
        TextView subDescription = (TextView) photoDetailLayout.findViewById(R.id.sub_description);
        TextView descriptionView = (TextView) photoDetailLayout.findViewById(R.id.description);

        View previewLayout = photoDetailLayout.findViewById(R.id.preview_layout);
        View linkPreviewLayout = photoDetailLayout.findViewById(R.id.link_preview_layout);

        titleView.setText(feedModel.getAppTitle());

        // Preview toggling and the sub text run only for non-null content. Otherwise both preview
        // layouts keep their visibility from the row's previous bind.
        if (feedModel.getContent() != null) {
            if (feedModel.isShowPreview()) {
                linkPreviewLayout.setVisibility(View.GONE);
                previewLayout.setVisibility(View.VISIBLE);
            } else {
                linkPreviewLayout.setVisibility(View.VISIBLE);
                previewLayout.setVisibility(View.GONE);
            }
            
            bindSubText(subDescription, feedModel, adapter);
        }
        if (feedModel.isShowLink()) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(RenrenApplication.getApplication().getString(R.string.share_platform_from, feedModel.getAppName()));
        } else {
            descriptionView.setVisibility(View.GONE);
        }
    
        View bubbleView = photoDetailLayout
                .findViewById(R.id.text_bubble_content);
        bubbleView.setOnLongClickListener(createLongClickListener(
                feedModel, adapter));
        bubbleView.setOnClickListener(createClickListener(feedModel,
                adapter));
        if (feedModel.isShowLink()) {
            descriptionView.setOnClickListener(getClickListener());
        }
        // Set after bindSubText, so this is the final clickable state of the sub text.
        subDescription.setClickable(false);
        // The detail section is made visible only after all its children are bound.
        photoDetailLayout.setVisibility(View.VISIBLE);
    }
}
