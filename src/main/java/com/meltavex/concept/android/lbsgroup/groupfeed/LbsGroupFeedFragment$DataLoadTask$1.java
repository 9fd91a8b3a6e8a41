/*
 * Reads the group's room record from the local database and copies it into the fragment.
 * dbOperation fetches the Room by the group id converted to a string, and onDbOperationFinishInUI
 * hands the result to applyRoom on the UI thread. When the room has a userType, applyRoom loads
 * the room page, copies the room's fields into groupInfo, mirrors four of them into the fragment's
 * own fields and then calls postAfterLoad.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.DBInUiRequest;

class LbsGroupFeedFragment$DataLoadTask$1 extends DBInUiRequest {

	private LbsGroupFeedFragment$DataLoadTask task;

	LbsGroupFeedFragment$DataLoadTask$1(LbsGroupFeedFragment$DataLoadTask task, Object extra) {
		super(null);
		this.task = task;
	}

	private Room loadRoom() {
		return LbsGroupDao.getLbsGroupById(Long.toString(task.fragment.groupInfo.groupId));
	}

	private void applyRoom(Room room) {
		task.fragment.currentRoom = room;
		// currentRoom is replaced even when the room is null; in that case nothing else runs and
		// groupInfo keeps its earlier values.
		if (task.fragment.currentRoom != null) {
            // A room without userType copies no fields; only the queued runnable is handed to
            // runWhenReady.
            if (task.fragment.currentRoom.userType == null) {
                Runnable runnable = new LbsGroupFeedFragment$DataLoadTask$1$1(this);
                task.fragment.runWhenReady(runnable);
            } else {
            	// The page is loaded from the room itself, before any groupInfo field is
            	// overwritten.
            	task.fragment.loadRoomPage(task.fragment.currentRoom);
                task.fragment.groupInfo.groupName = task.fragment.currentRoom.roomName;
                task.fragment.groupInfo.description = task.fragment.currentRoom.groupDescription;
                // groupOwnerId is a string that is parsed only when present, so a null id keeps
                // the old adminUserId, while a non-numeric value such as "12a" throws
                // NumberFormatException.
                if (task.fragment.currentRoom.groupOwnerId != null) {
                    task.fragment.groupInfo.adminUserId = Long.parseLong(task.fragment.currentRoom.groupOwnerId);
                }
                task.fragment.groupInfo.adminName = task.fragment.currentRoom.groupOwnerName;
                task.fragment.groupInfo.memberCount = task.fragment.currentRoom.groupMemberCount;
                // The displayed count is refreshed right after groupInfo.memberCount takes the
                // room's value.
                task.fragment.updateMemberCount(task.fragment.groupInfo.memberCount);
                task.fragment.groupInfo.maxMemberCount = task.fragment.currentRoom.maxMemberCount;
                task.fragment.groupInfo.imageUrl = task.fragment.currentRoom.groupHeadUrl;
                task.fragment.groupInfo.notifyType = task.fragment.currentRoom.notifyType;
                task.fragment.groupInfo.visibleState = task.fragment.currentRoom.visibleType;
                task.fragment.groupInfo.groupType = task.fragment.currentRoom.groupType;
                task.fragment.groupInfo.userType = task.fragment.currentRoom.userType;
                // These four fragment fields are copied from the groupInfo just refreshed:
                // notifyType, visibleType, viewMode taken from userType, and joinStatus taken from
                // groupType.
                task.fragment.notifyType = task.fragment.groupInfo.notifyType;
                task.fragment.visibleType = task.fragment.groupInfo.visibleState;
                task.fragment.viewMode = task.fragment.groupInfo.userType;
                task.fragment.joinStatus = task.fragment.groupInfo.groupType;
                task.fragment.groupInfo.roomId = task.fragment.currentRoom.roomId;
                task.fragment.groupInfo.groupNumber = task.fragment.currentRoom.groupNumber;
                // postAfterLoad runs last, after every field above has been copied.
                task.fragment.postAfterLoad();
            }
        }
	}

	@Override
	public Object dbOperation(Object param) {
		return LbsGroupDao.getLbsGroupById(Long.toString(task.fragment.groupInfo.groupId));
	}

	@Override
	public void onDbOperationFinishInUI(Object param, Object result) {
		// The Object from dbOperation is cast back to Room; a null result passes through the cast
		// and ends in applyRoom's null check.
		applyRoom((Room) result);
	}
}
