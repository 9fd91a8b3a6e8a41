/*
 * List item click handler that acts only on position 0. It clears the activity's upload logic and
 * starts a profile upload with source 304 if allowed; other positions are ignored.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;
import android.widget.AdapterView;

class LbsGroupFeedFragment$41$1 implements AdapterView.OnItemClickListener {
    private LbsGroupFeedFragment$41 host;

    LbsGroupFeedFragment$41$1(LbsGroupFeedFragment$41 host) {
        this.host = host;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            this.host.fragment.activity.clearUploadLogic();
            this.host.fragment.profileUpload.setUploadFrom(304);
            this.host.fragment.profileUpload.startUploadIfAllowed();
        }
    }
}
