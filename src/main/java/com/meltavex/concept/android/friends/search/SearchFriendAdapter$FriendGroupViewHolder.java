/*
 * Holds the views of a friend_group_list_item row. getView's TYPE_ROOM branch fills its view
 * fields when it inflates the row, then shows or hides them for each item.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltavex.concept.android.chat.GroupChatPortraitView;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class SearchFriendAdapter$FriendGroupViewHolder {
    RecyclingImageView avatarView;
    TextView nameView;
    ImageView memberIcon;
    TextView countView;
    View dividerView;
    /**
     * friendLayout and avatarView show group and one-to-one rows; roomLayout and portraitView show
     * discussion rows.
     */
    RelativeLayout friendLayout;
    RelativeLayout roomLayout;
    GroupChatPortraitView portraitView;
    private SearchFriendAdapter adapter;

    SearchFriendAdapter$FriendGroupViewHolder(SearchFriendAdapter searchfriendadapter)
    {
    }
}
