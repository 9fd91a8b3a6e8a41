/*
 * Click handler that opens the new-place screen, seeding it with the fragment's coordinates,
 * deflect flag, search type and whatever is typed in the search box.
 */
package com.meltavex.concept.android.lbs;

import android.view.View;

/**
 * 新建地点按钮的点击事件
 *
 */
class CheckInListFragment$10 implements View.OnClickListener {

    private CheckInListFragment fragment;

    CheckInListFragment$10(CheckInListFragment checkInListFragment) {
        fragment = checkInListFragment;
    }

    public void onClick(View view) {
        // Stays null when the fragment has no search box, so the new-place screen gets no keyword.
        String keyword = null;
        if (fragment.searchInput != null) {
            keyword = fragment.searchInput.getText().toString();
        }
        LbsUtils.hideSoftInput(fragment.hostActivity, fragment.searchInput);
        CheckInNewFragment.open(fragment.hostActivity, fragment.latitude, fragment.longitude,
                fragment.needDeflect, fragment.searchType, keyword, 256);
    }
}
