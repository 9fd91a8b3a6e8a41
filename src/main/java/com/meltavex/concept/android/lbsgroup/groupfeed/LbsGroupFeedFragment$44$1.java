/*
 * Runs on the fragment's UI handler after a room has been created: it hides the progress
 * indicator, then shares the fragment's groupInfo into the room this runnable holds.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.db.module.Room;

class LbsGroupFeedFragment$44$1 implements Runnable {
    private LbsGroupFeedFragment$44 parent;
    private Room room;

    LbsGroupFeedFragment$44$1(LbsGroupFeedFragment$44 owner, Room room) {
        parent = owner;
        this.room = room;
    }

    @Override
    public void run() {
        parent.fragment.hideProgress();
        parent.fragment.shareGroupToRoom(parent.fragment.groupInfo, room);
    }
}
