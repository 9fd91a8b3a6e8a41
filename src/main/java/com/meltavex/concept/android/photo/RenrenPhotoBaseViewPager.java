package com.meltavex.concept.android.photo;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the photo viewer that remembers the index of the selected photo, as the page
 * listener reports it.
 */
public class RenrenPhotoBaseViewPager extends ViewPager {

    private int currentIndex;

    public RenrenPhotoBaseViewPager(Context context) {
        super(context);
    }

    public RenrenPhotoBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called from the page-change listener with the newly selected page. */
    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    /** The page the pager itself shows. */
    public int getCurrentPosition() {
        return getCurrentItem();
    }
}
