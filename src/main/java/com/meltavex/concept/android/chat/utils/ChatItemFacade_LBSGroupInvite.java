/*
 * Binds an invite card: title and content come from data2 and data3, a picture from the url in
 * data4, and a tap opens the group's feed tab for the group id in data0. The picture is shown at
 * once if the image loader already returns it. Otherwise the default head is shown and a load
 * starts, whose response sets the picture later only if the view's tag still holds the same url.
 */
package com.meltavex.concept.android.chat.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.chat.ChatListAdapter;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.img.ImageLoader;
import com.meltavex.concept.android.img.ImageLoaderManager;
import com.meltavex.concept.android.lbsgroup.StatisticsEnum;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupTab;
import com.meltavex.concept.android.network.talk.db.module.MessageHistory;
import com.meltavex.concept.android.ui.base.resources.ThemeManager;

public class ChatItemFacade_LBSGroupInvite extends ChatItemFacade {
    /**
     * Set on every bind from the adapter's activity; loadImage needs bindContent to have set it
     * first.
     */
    private ImageLoader imgLoader;

    /**
     * Runs the same load-or-placeholder steps as bindContent for any image view; an empty url
     * leaves the view untouched, tag included.
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Tagging before the request lets the response reject a bitmap that arrives after the view
        // got another url.
        imageView.setTag(url);
        ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(url, true);
        ChatItemFacade_LBSGroupInvite$2 response = new ChatItemFacade_LBSGroupInvite$2(this, url, url, imageView);
        Bitmap bitmap = this.imgLoader.fetchBitmap(httpImageRequest);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageResource(R.drawable.default_head);
        this.imgLoader.loadWithoutView(httpImageRequest, response);
    }

    @Override
    public final void bindContent(View view, ChatMessageModel chatMessageModel, final ChatListAdapter chatListAdapter) {
        this.imgLoader = ImageLoaderManager.getInstanceForContext(3, chatListAdapter.activity);
        View cardView = view.findViewById(R.id.chat_lbs_from_layout);
        cardView.setVisibility(View.VISIBLE);
        if (chatMessageModel.isReceived()) {
            ThemeManager.getInstance().applyToView(cardView, "setBackgroundDrawable", R.drawable.chat_create_group_activity_bg, Drawable.class);
        } else {
            ThemeManager.getInstance().applyToView(cardView, "setBackgroundDrawable", R.drawable.chat_create_group_activity_bg_mine, Drawable.class);
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.invite_image);
        TextView titleView = (TextView) view.findViewById(R.id.invite_title);
        TextView contentView = (TextView) view.findViewById(R.id.invite_content);
        final MessageHistory history = chatMessageModel.getHistory();
        // data2 and data3 are set without checks, so a null value leaves the TextView empty.
        titleView.setText(history.data2);
        contentView.setText(history.data3);
        String logText = "data4 " + history.data4;
        String data4 = history.data4;
        // With no image url the view is cleared to the default head and its tag is dropped.
        if (!TextUtils.isEmpty(data4)) {
            imageView.setTag(data4);
            ImageLoader.HttpImageRequest httpImageRequest = new ImageLoader.HttpImageRequest(data4, true);
            // The response gets the url both as its loader tag and as the expected url, plus the
            // view to update.
            ChatItemFacade_LBSGroupInvite$2 response = new ChatItemFacade_LBSGroupInvite$2(this, data4, data4, imageView);
            Bitmap bitmap = this.imgLoader.fetchBitmap(httpImageRequest);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.default_head);
                this.imgLoader.loadWithoutView(httpImageRequest, response);
            }
        } else {
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.default_head);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // A missing history or group id makes the tap do nothing; a non-numeric data0
                // makes Long.parseLong throw.
                if (history == null || history.data0 == null) {
                    return;
                }
                LbsGroupFeedFragment.openGroupTabFromChat(chatListAdapter.getActivity(), Long.parseLong(history.data0), false, StatisticsEnum.ClickTypeToGroupProfile.chat, LbsGroupTab.GROUP_FEED);
            }
        });
    }
}
