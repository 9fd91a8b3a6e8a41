/*
 * Listener for the Cancel button of the delete confirmation dialog built in confirmDelete; its
 * click handler takes no further action.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

class LbsGroupAlbumAdapter$2 implements View.OnClickListener {

    private LbsGroupAlbumAdapter adapter;

    LbsGroupAlbumAdapter$2(LbsGroupAlbumAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {

    }
}
