/*
 * Holds one result row's child views, found once when the row is inflated and stored as the row's
 * tag so recycled rows reuse them.
 */
package com.meltavex.concept.android.chat;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SearchResultFragment$ViewHolder {
    ImageView avatar;
    TextView nameText;
    GroupChatPortraitView portraitView;
    RelativeLayout groupLayout;
    RelativeLayout roomLayout;
    TextView subtitleText;
    private SearchResultFragment fragment;

    SearchResultFragment$ViewHolder(SearchResultFragment fragment) {
    }
}
