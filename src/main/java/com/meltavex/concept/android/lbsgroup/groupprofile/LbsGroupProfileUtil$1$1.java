/*
 * Database request that writes a freshly parsed GroupInfo into the group table through
 * LbsGroupDao. It also stores the room's notification flag and the user's role type, which the
 * network callback computed. Nothing runs on the UI side when it finishes.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupProfileUtil$1$1 extends SampleDBUIRequest {
	
	private LbsGroupProfileUtil$1 outer;

	private GroupInfo info;
	
	private int type;

	LbsGroupProfileUtil$1$1(LbsGroupProfileUtil$1 outer, GroupInfo info, int type) {
		this.outer = outer;
		this.info = info;
		this.type = type;
	}

	@Override
	public void dbOperation() {
		// type != 4 is passed as a flag that is true for the owner (1) and for a member (3), and
		// false for a non-member.
		LbsGroupDao.insertOrUpdateGroupById(Long.toString(info.groupId), info.groupName, info.imageUrl, info.description, info.memberCount, info.maxMemberCount, info.notifyType,  
				info.visibleState, info.groupIdText, info.groupNumber, Long.toString(info.adminUserId), outer.room.isSendNotification, info.adminName, type, type!=4, info.latitude, info.longitude, info.poiName, info.groupType);
		
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
