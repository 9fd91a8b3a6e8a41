/*
 * Positive-button listener of the delete confirmation: sends the delete request for the stored id
 * within the room's group and hands the reply to the response handler.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import android.view.View;

import com.meltavex.concept.android.service.ServiceProvider;

class LbsGroupAlbumAdapter$3 implements View.OnClickListener {

    final LbsGroupAlbumAdapter adapter;
    private int position;

    LbsGroupAlbumAdapter$3(LbsGroupAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The group id must parse as a long; otherwise Long.parseLong throws NumberFormatException
        // before any request is sent.
        ServiceProvider.deleteAlbum(
                new LbsGroupAlbumAdapter$3$1(this), false, Long.parseLong(adapter.room.groupId), position);
    }
}
