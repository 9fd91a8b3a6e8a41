package com.meltavex.concept.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The horizontal carousel of the feed's recommendation rows (recommended friends, hot photos).
 * NewsfeedAdapter centres it and keeps its selected index.
 */
@SuppressWarnings("deprecation")
public class RecGallery extends Gallery {

    public RecGallery(Context context) {
        super(context);
    }

    public RecGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
