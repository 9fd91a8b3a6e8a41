/*
 * Database job that saveMembersToDb queues through DBEvent.sendDbRequest, one per member.
 * dbOperation writes the member's profile fields keyed by user id and records that user's
 * membership in member.groupId; nothing runs on the UI side afterwards.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class SaveMemberDbRequest extends SampleDBUIRequest {
    private LbsGroupMembersFragment fragment;
    private FreshmanMembersData member;

    SaveMemberDbRequest(LbsGroupMembersFragment owner, FreshmanMembersData member) {
        this.member = member;
    }

    @Override
    public void dbOperation() {
        // The user id is stored as a decimal string, as is the group id in the next call.
        LbsGroupDao.insertOrUpdateMemberById(Long.toString(this.member.userId), this.member.userName, this.member.headUrl, this.member.universityName, this.member.institutionName, this.member.gender, this.member.groupAdminFlag, this.member.joinTime);
        LbsGroupDao.JoinNewGroup(Long.toString(this.member.userId), Long.toString(this.member.groupId), true);
    }

    @Override
    public void onDbOperationFinishInUI() {
    }
}
