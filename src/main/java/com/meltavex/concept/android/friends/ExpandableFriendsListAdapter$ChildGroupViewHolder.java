/*
 * Holds the views of one chat-group child row, kept in the row's tag so a recycled row rebinds
 * without lookups; the single and multi avatar layouts switch between a one-avatar row and a
 * portrait-grid row.
 */
package com.meltavex.concept.android.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.chat.GroupChatPortraitView;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class ExpandableFriendsListAdapter$ChildGroupViewHolder {
    RecyclingImageView avatar;
    ImageView iconView;
    TextView nameText;
    View divider;
    TextView countText;
    GroupChatPortraitView portraitView;
    RelativeLayout singleAvatarLayout;
    RelativeLayout multiAvatarLayout;

}
