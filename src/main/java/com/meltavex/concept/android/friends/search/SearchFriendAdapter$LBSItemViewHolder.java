/*
 * Holds the views of a TYPE_LBS_GROUP row; the adapter fills it through bindViews when inflating
 * lbs_group_item and reads these fields on every bind.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class SearchFriendAdapter$LBSItemViewHolder
{

    private ImageView iconView;
    private LinearLayout container;
    private SearchFriendAdapter adapter;
    TextView descView;
    TextView distanceView;
    RecyclingImageView avatarView;
    View bottomDividerView;
    TextView memberCountView;
    TextView nameView;
    View topDividerView;


    SearchFriendAdapter$LBSItemViewHolder(SearchFriendAdapter searchfriendadapter)
    {
    }

    /**
     * Sets a null bitmap so a recycled row stops showing the previous group's avatar before the
     * next one loads.
     */
    final void clearAvatar()
    {
        if (avatarView != null) {
            avatarView.setImageBitmap(null);
        }
    }

    /**
     * Must run before the holder is tagged, because the adapter then uses nameView, both dividers
     * and the count, distance and description views without null checks.
     */
    final void bindViews(View view)
    {
        avatarView = (RecyclingImageView)view.findViewById(R.id.avatar);
        nameView = (TextView)view.findViewById(R.id.group_name);
        memberCountView = (TextView)view.findViewById(R.id.group_member_num);
        distanceView = (TextView)view.findViewById(R.id.group_intimacy);
        descView = (TextView)view.findViewById(R.id.group_intro);
        topDividerView = view.findViewById(R.id.top_separator);
        bottomDividerView = view.findViewById(R.id.bottom_separator);
    }
}
