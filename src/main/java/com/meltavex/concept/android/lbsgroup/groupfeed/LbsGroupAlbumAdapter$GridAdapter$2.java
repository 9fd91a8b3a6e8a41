/*
 * Attached only to the placeholder tile of an empty grid when the adapter is manageable; a tap
 * shares the time album to the room with the grid's date text, through the hosting BaseActivity.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.ui.base.BaseActivity;

class LbsGroupAlbumAdapter$GridAdapter$2 implements View.OnClickListener {

    private LbsGroupAlbumAdapter$GridAdapter adapter;

    LbsGroupAlbumAdapter$GridAdapter$2(LbsGroupAlbumAdapter$GridAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        ((BaseActivity) adapter.adapter.context).shareToRoomWithMessage(
                adapter.adapter.tabFacade.getFragment(), adapter.adapter.room, adapter.timeAlbum.albumId, adapter.date);
    }
}
