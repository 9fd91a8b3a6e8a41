/*
 * Keeps the viewer in step with the gallery. When the gallery selects a page, the title is
 * rewritten from the one-based position and image count, the index is stored, and the activity's
 * onPageSelected hook runs. For example, position 2 of 5 URLs shows buildTitle(3, 5).
 */
package com.meltavex.concept.android.photo;

import android.view.View;
import android.widget.AdapterView;

class BaseImageViewerActivity$1 implements AdapterView.OnItemSelectedListener {
    private BaseImageViewerActivity activity;
    BaseImageViewerActivity$1(BaseImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView adapterView,
            View view, 
            int position,
            long id) {
        final int size = activity.imageUrls.size();
        activity.mTitleText.setText(activity.buildTitle(position + 1, size));
        activity.selectedIndex = position;
        activity.onPageSelected(position);
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }
}
