/*
 * View holder for one hot-feed cell, built once per inflated view and kept in its tag; getView
 * shows the badge only when the model has audio.
 */
package com.meltavex.concept.android.newsfeed;

import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.concept.android.img.recycling.RecyclingImageView;

class NewsfeedAdapter$RecHotAdapter$RecHolder {
    private NewsfeedAdapter$RecHotAdapter adapter;
    TextView titleView;
    RecyclingImageView photo;
    ImageView badge;
    TextView subtitleView;

    NewsfeedAdapter$RecHotAdapter$RecHolder(NewsfeedAdapter$RecHotAdapter adapter) {
    }
}
