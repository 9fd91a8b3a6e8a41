/*
 * Keeps a row of page-indicator dots in step with the selected item of an AdapterView and records
 * the selection on the adapter. On each selection, all dotCount dots are reset to gray and the dot
 * at position n turns blue. The index is stored in selectedFriendIndex for the first pager and in
 * selectedHotIndex otherwise.
 */
package com.meltavex.concept.android.newsfeed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.meltavex.concept.android.R;

class NewsfeedAdapter$8 implements AdapterView.OnItemSelectedListener {
    private NewsfeedAdapter adapter;
    private int dotCount;
    private ImageView[] dots;
    private boolean isFirstPager;
    
    NewsfeedAdapter$8(final NewsfeedAdapter adapter, final int dotCount, final ImageView[] dots, final boolean isFirstPager) {
        super();
        this.adapter = adapter;
        this.dotCount = dotCount;
        this.dots = dots;
        this.isFirstPager = isFirstPager;
    }
    
    @Override
    public void onItemSelected(final AdapterView adapterView, final View view, final int n, final long n2) {
        for (int i = 0; i < this.dotCount; ++i) {
            this.dots[i].setBackgroundResource(R.drawable.v5_7_rec_gray_point);
        }
        // This needs n < dots.length and dotCount <= dots.length, or the array access throws.
        this.dots[n].setBackgroundResource(R.drawable.v5_7_rec_blue_point);
        if (this.isFirstPager) {
            this.adapter.selectedFriendIndex = n;
        }
        else {
            this.adapter.selectedHotIndex = n;
        }
    }
    
    /**
     * Clearing the selection changes nothing, so the last dots and stored index stay.
     */
    @Override
    public void onNothingSelected(final AdapterView adapterView) {
    }
}
