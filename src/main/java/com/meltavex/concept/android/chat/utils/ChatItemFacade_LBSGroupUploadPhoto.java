/*
 * Binds a card announcing photos uploaded to a group. It themes the background, hands the message
 * history to the custom photo view, and shows a text formatted from data2 and data1. A tap opens
 * the group's photo screen with the chat id, data0 and data1. The photo view is filled twice: once
 * right away, and again after the card's first layout, when its measured width is known.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_LBSGroupUploadPhoto extends ChatItemFacade {
    @Override
    protected final void bindContent(View view, final ChatMessageModel chatMessageModel, final ChatListAdapter chatListAdapter) {
        final MessageHistory history = chatMessageModel.getHistory();
        final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.chat_item_card_view);
        if (chatMessageModel.isReceived()) {
            ThemeManager.getInstance().applyToView(linearLayout, "setBackgroundDrawable", R.drawable.chat_create_group_activity_bg, Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(linearLayout, "setBackgroundDrawable", R.drawable.chat_create_group_activity_bg_mine, Drawable.class);
        }
        final ChatItemFacade_LBSGroupUploadPhoto_Image photoImage = (ChatItemFacade_LBSGroupUploadPhoto_Image) linearLayout.findViewById(R.id.chat_item_lbsgroup_upload_photo_image);
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Once the card is measured, lay the photos out again for its width.
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once; if it stayed attached it would
                // run again on every layout pass of the tree.
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // The width goes through a static setter on the photo view class and is set before
                // setMessage runs again.
                ChatItemFacade_LBSGroupUploadPhoto_Image.setContentWidth(linearLayout.getMeasuredWidth());
                photoImage.setMessage(history);
            }
        });
        // This first fill runs before the card has been measured.
        photoImage.setMessage(history);
        linearLayout.setVisibility(View.VISIBLE);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                LbsGroupPhotosNewFragment.startByGroupId(chatListAdapter.activity, chatListAdapter.chatId, history.data0, history.data1);
            }
        });
        TextView messageView = (TextView) linearLayout.findViewById(R.id.chat_upload_photo_textview);
        // The string resource is formatted with data2 as its first argument and data1 as its
        // second.
        String message = RenrenApplication.getApplication().getString(R.string.chat_lbs_group_upload_photo, history.data2, history.data1);
        if (!chatMessageModel.isReceived()) {
            messageView.setTextColor(ThemeManager.getInstance().getResources().getColor2(R.color.common_feed_title));
        }
        messageView.setText(message);
    }
}
