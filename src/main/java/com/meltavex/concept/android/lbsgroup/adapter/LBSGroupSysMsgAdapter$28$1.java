/*
 * Database request that saves the parsed group info through LbsGroupDao.insertOrUpdateGroupById,
 * with the group id and admin user id converted to strings.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LBSGroupSysMsgAdapter$28$1 extends SampleDBUIRequest {
	private LBSGroupSysMsgAdapter$28 parent;
	private GroupInfo info;

	LBSGroupSysMsgAdapter$28$1(LBSGroupSysMsgAdapter$28 parent, GroupInfo info) {
		super();
		this.parent = parent;
		this.info = info;
	}

	@Override
	public void dbOperation() {
		// The stored join state comes from the parent response: agreed true stores 1 and false
		// stores 3. onDbOperationFinishInUI does nothing.
		LbsGroupDao.insertOrUpdateGroupById(String.valueOf(this.info.groupId), this.info.groupName, this.info.imageUrl, this.info.description, this.info.memberCount, this.info.maxMemberCount, this.info.notifyType, this.info.visibleState, this.info.groupIdText, this.info.groupNumber, 
				String.valueOf(this.info.adminUserId), true, this.info.adminName, parent.agreed ? 1 : 3, true, this.info.latitude, this.info.longitude, this.info.poiName, 1);
	}

	@Override
	public void onDbOperationFinishInUI() {

	}
}
