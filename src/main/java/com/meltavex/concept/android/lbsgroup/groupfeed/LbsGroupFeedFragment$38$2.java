/*
 * Database request that writes the fragment's current group data to the local group store through
 * insertOrUpdateGroupById. Its UI-thread callback after the write does nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupFeedFragment$38$2 extends SampleDBUIRequest {
    private LbsGroupFeedFragment$38 host;

    LbsGroupFeedFragment$38$2(LbsGroupFeedFragment$38 host) {
        this.host = host;
    }

    public void dbOperation() {
        // The group and admin ids are stored as decimal strings. The notify flag and view mode
        // come from the fragment, not from groupInfo; the caller sets the view mode to 3 before
        // queuing this request.
        LbsGroupDao.insertOrUpdateGroupById(Long.toString(this.host.fragment.groupInfo.groupId), this.host.fragment.groupInfo.groupName, this.host.fragment.groupInfo.imageUrl, this.host.fragment.groupInfo.description, this.host.fragment.groupInfo.memberCount, this.host.fragment.groupInfo.maxMemberCount, this.host.fragment.groupInfo.notifyType, this.host.fragment.groupInfo.visibleState, this.host.fragment.groupInfo.groupIdText, this.host.fragment.groupInfo.groupNumber, Long.toString(this.host.fragment.groupInfo.adminUserId), this.host.fragment.notifyEnabled, this.host.fragment.groupInfo.adminName, this.host.fragment.viewMode, true, this.host.fragment.groupInfo.latitude, this.host.fragment.groupInfo.longitude, this.host.fragment.groupInfo.poiName, this.host.fragment.groupInfo.groupType);
    }

    public void onDbOperationFinishInUI() {
    }
}
