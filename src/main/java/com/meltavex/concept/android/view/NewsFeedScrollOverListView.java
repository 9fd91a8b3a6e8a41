package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh list of feed pages (news feed, profile feed, comments).
 */
public class NewsFeedScrollOverListView extends ScrollOverListView {

    public NewsFeedScrollOverListView(Context context) {
        super(context);
    }

    public NewsFeedScrollOverListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFeedScrollOverListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
