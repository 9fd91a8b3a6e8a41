/*
 * Toggles the empty-state view after a refresh: an adapter with no rows shows the empty icon and
 * no-data text, otherwise the empty view is hidden.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.R;

class LbsGroupAlbumClassicFragment$2 implements Runnable {
    private LbsGroupAlbumClassicFragment fragment;

    LbsGroupAlbumClassicFragment$2(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment) {
        fragment = lbsGroupAlbumClassicFragment;
    }

    @Override
    public void run() {
        // 显示EmptyView
        if (fragment.adapter.getCount() <= 0) {
            fragment.emptyErrorView.showErrorRes(R.drawable.empty_icon, R.string.lbsgroup_no_data_common);
        } else {
            fragment.emptyErrorView.hide();
        }

    }
}
