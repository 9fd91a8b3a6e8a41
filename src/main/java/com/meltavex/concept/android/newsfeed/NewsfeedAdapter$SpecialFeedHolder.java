/*
 * Keeps a feed row's container layout, title text and RecGallery so that they are looked up once
 * per view.
 */
package com.meltavex.concept.android.newsfeed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltavex.concept.android.view.RecGallery;

class NewsfeedAdapter$SpecialFeedHolder {
    private NewsfeedAdapter adapter;
    LinearLayout container;
    TextView titleView;
    RecGallery gallery;

    NewsfeedAdapter$SpecialFeedHolder(NewsfeedAdapter adapter) {
    }
}
