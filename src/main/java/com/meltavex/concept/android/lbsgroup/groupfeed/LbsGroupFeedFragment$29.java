/*
 * Runs a two-step lookup on the database thread. It first loads the Contact whose userid equals
 * the fragment's currentUserId, then a RoomContactRelation matching both the room id and that
 * contact's id. When the contact or the room is missing, hasJoined is left unchanged. The UI
 * callback is empty, so this task updates nothing on screen.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.network.talk.db.module.Contact;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.module.RoomContactRelation;
import com.meltavex.concept.android.network.talk.db.orm.Model;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;

/**
 * Sets groupInfo.hasJoined from the local chat database: 1 when the current user has a relation
 * row with this room, otherwise 0.
 */
class LbsGroupFeedFragment$29 extends SampleDBUIRequest {
	private LbsGroupFeedFragment fragment = null;
	private Room room = null;

	LbsGroupFeedFragment$29(LbsGroupFeedFragment fragment, Room room) {
		this.fragment = fragment;
		this.room = room;
	}

	/**
	 * 在数据库操作线程中进行数据库操作
	 */
	@Override
	public void dbOperation() {
		// currentUserId is passed as a decimal string to the userid=? query.
		Contact contact = Model.load(Contact.class, "userid=?",
				Long.toString(fragment.currentUserId));
		if (contact != null && room != null) {

			RoomContactRelation relation = Model.load(
					RoomContactRelation.class,
					"room=? and contact=?",
					room.getId(), contact.getId());
			if (relation != null) {
				fragment.groupInfo.hasJoined = 1;
			} else {
				fragment.groupInfo.hasJoined = 0;
			}
		}
	}

	/**
	 * 在数据库操作完成后被执行的方法，此方法在UI线程中被调用
	 */
	@Override
	public void onDbOperationFinishInUI() {
	}
}
