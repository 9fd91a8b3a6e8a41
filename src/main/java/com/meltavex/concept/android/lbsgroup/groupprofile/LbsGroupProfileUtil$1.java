/*
 * Network callback for the group profile request that fetchGroupInfo starts. It sets
 * FreshmanGroupReferences.enabled on every reply. When a reply passes Methods.handleError, it
 * parses the group, works out the user's role and queues a database write of the group. Otherwise,
 * if the room has no owner yet, it marks the room with owner "-1" and type 4 and queues a save of
 * the room.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.lbsgroup.util.FreshmanGroupReferences;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

final class LbsGroupProfileUtil$1 implements INetResponse {
	final Room room;

	LbsGroupProfileUtil$1(Room room) {
		this.room = room;
	}

	@Override
	public final void onResponse(INetRequest inetrequest, JsonValue jsonvalue) {
		// Set before the type check, so even a reply that is not an object sets it.
		FreshmanGroupReferences.enabled = true;
		if (jsonvalue instanceof JsonObject) {
			JsonObject jsonobject = (JsonObject) jsonvalue;
			if (Methods.handleError(jsonobject, false)) {
				final GroupInfo info = LbsGroupProfileUtil.parseGroupInfo(jsonobject);
				int type = 0;
				// 1:用户是群主 
				// 3:用户是普通用户
				// 4:用户是陌生人且不在这个群
				if (info.hasJoined == 1) {
					// hasJoined must be exactly 1 to reach here; any other value, including 0,
					// counts as not joined.
					if (info.adminUserId == Variables.userId) {
						//1:用户是群主 
						type = 1;
					} else {
						// 3:用户是普通用户
						type = 3;
					}
				} else {
					// 4:用户是陌生人且不在这个群
					type = 4;
				}
				DBEvent.sendDbRequest(new LbsGroupProfileUtil$1$1(this, info, type));
			} else if (room.groupOwnerId == null) {
				// Only a room with no owner recorded is changed, so a failed reply leaves a known
				// owner as it is.
				room.groupOwnerId = "-1";
				room.userType = 4;
				DBEvent.sendDbRequest(new LbsGroupProfileUtil$1$2(this));
			}
		}
	}
}
