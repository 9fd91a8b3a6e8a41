/*
 * Writes the fragment's current group info into the local database and keeps the Room that
 * insertOrUpdateGroupById returns as the fragment's currentRoom. The UI-thread step does nothing.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

class LbsGroupFeedFragment$DataLoadTask$2 extends SampleDBUIRequest {
	private LbsGroupFeedFragment$DataLoadTask task;

	LbsGroupFeedFragment$DataLoadTask$2(LbsGroupFeedFragment$DataLoadTask
		task) {
		this.task = task;
	}

	@Override
	public void dbOperation() {
		// The group id and adminUserId are stored as strings through Long.toString. The notify
		// flag comes from the fragment's notifyEnabled, not from groupInfo. viewMode is passed
		// both as is and as the test viewMode != 4, so a viewMode of 4 stores false and 1 stores
		// true.
		task.fragment.currentRoom = LbsGroupDao.insertOrUpdateGroupById(
			Long.toString(task.fragment.groupInfo.groupId),
			task.fragment.groupInfo.groupName,
			task.fragment.groupInfo.imageUrl,
			task.fragment.groupInfo.description,
			task.fragment.groupInfo.memberCount,
			task.fragment.groupInfo.maxMemberCount,
			task.fragment.groupInfo.notifyType,
			task.fragment.groupInfo.visibleState,
			task.fragment.groupInfo.roomId,
			task.fragment.groupInfo.groupNumber,
			Long.toString(task.fragment.groupInfo.adminUserId),
			task.fragment.notifyEnabled,
			task.fragment.groupInfo.adminName,
			task.fragment.viewMode,
			task.fragment.viewMode != 4,
			task.fragment.groupInfo.latitude,
			task.fragment.groupInfo.longitude,
			task.fragment.groupInfo.poiName,
			task.fragment.groupInfo.groupType);
	}

	@Override
	public void onDbOperationFinishInUI() {
	}
}
