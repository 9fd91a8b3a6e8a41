/*
 * Groups the image, name, info, time, button, divider and status-icon views of one list row; every
 * field and the constructor are private, so only this class can create or fill it.
 */
package com.meltavex.concept.android.friends.search;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

// 视图类，通过getTag和setTag来重用
class SearchFriendAdapter$ViewHolder
{

    private ImageView imageView;
    private TextView infoView;
    private TextView nameView;
    private TextView timeView;
    private Button actionButton;
    private View dividerView;
    private ImageView statusIcon;
    private SearchFriendAdapter adapter;

    private SearchFriendAdapter$ViewHolder(SearchFriendAdapter searchfriendadapter)
    {
    }
}
