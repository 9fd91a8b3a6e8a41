/*
 * View holder for one friend-gallery cell; getView fills its fields from the inflated layout once
 * and stores it as the view's tag so recycled views skip the lookups.
 */
package com.meltavex.concept.android.newsfeed;

import android.widget.Button;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class NewsfeedAdapter$RecFriendAdapter$RecHolder {
    private NewsfeedAdapter$RecFriendAdapter adapter;
    RecyclingImageView avatar;
    TextView moreView;
    TextView nameView;
    Button actionButton;
    TextView subtitleView;

    NewsfeedAdapter$RecFriendAdapter$RecHolder(NewsfeedAdapter$RecFriendAdapter adapter) {
    }
}
