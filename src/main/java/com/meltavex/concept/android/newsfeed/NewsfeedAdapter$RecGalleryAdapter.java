/*
 * Shared contract for both recommendation galleries: a SpinnerAdapter whose item array and cell
 * count can be replaced.
 */
package com.meltavex.concept.android.newsfeed;

import android.widget.SpinnerAdapter;

interface NewsfeedAdapter$RecGalleryAdapter extends SpinnerAdapter {
    void setItems(FeedRecModel[] items);

    void setCount(int count);
}
