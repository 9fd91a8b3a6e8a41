/*
 * Helpers for group profiles. fetchGroupInfo requests a room's group profile and leaves the reply
 * to $1, which stores it in the database. setSendNotification updates one group's notification
 * flag in the database. parseGroupInfo turns a profile JSON object into a GroupInfo.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum;

import com.meltavex.concept.android.lbsgroup.StatisticsEnum.ClickTypeToGroupProfile;
import com.meltavex.concept.android.lbsgroup.model.GroupInfo;
import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

public class LbsGroupProfileUtil {

	public static void fetchGroupInfo(Room room) {
		// room.groupId must parse as a long; otherwise parseLong throws NumberFormatException
		// before any request is sent.
		ServiceProvider.getGroupProfile(new LbsGroupProfileUtil$1(room), Long.parseLong(room.groupId), 255000000L, 255000000L, StatisticsEnum.ClickTypeToGroupProfile.chat, false); 

	}
	
	public static void setSendNotification(long groupId, boolean isSendNotification) {
		// The group id is stored as its decimal string, for example 42 becomes "42".
		LbsGroupDao.updateIsSendNotification(Long.toString(groupId), isSendNotification);
	}
	
	public static GroupInfo parseGroupInfo(JsonObject json) {
		GroupInfo info = new GroupInfo();
		JsonArray jsonAdminList = json.getJsonArray("group_admin_list");
		// The first entry of group_admin_list must exist, because only admins[0] is read.
		JsonObject[] admins = new JsonObject[jsonAdminList.size()];
		jsonAdminList.copyInto(admins);
		JsonObject adminList = admins[0];
		// When count is 0, the admin id and name keep GroupInfo's defaults; otherwise only the
		// first member's id and name are used.
		if (adminList.getNum("count") != 0) {
			JsonArray adminMembers = adminList.getJsonArray("member_list");
			JsonObject[] relates = new JsonObject[adminMembers.size()];
			adminMembers.copyInto(relates); 
			info.adminUserId = relates[0].getNum("user_id");
			info.adminName = relates[0].getString("user_name");
		}
		info.groupId = json.getNum("group_id");
		info.groupName = json.getString("group_name");
		info.description = json.getString("group_description");
		info.memberCount = (int) json.getNum("group_members_count");
		info.groupType = (int) json.getNum("group_type");
		// 1的时候是加入
		info.hasJoined = (int) json.getNum("has_already_joined");
		info.maxMemberCount = (int) json.getNum("max_member_count");
		info.imageUrl = json.getString("group_img_url");
		info.notifyType = (int) json.getNum("notify_type");
		info.groupNumber = json.getString("group_number");
		// group_id is read twice, once as a number and once as a string.
		info.groupIdText = json.getString("group_id");
		info.mainUrl = json.getString("group_main_url");
		// poi_name is taken whenever the key is present; for group type 1 it is read again
		// together with the coordinates.
		if (json.containsKey("poi_name")) {
			info.poiName = json.getString("poi_name");
		}
		// For type 1, poi_name, latitude and longitude are read whether or not the keys are
		// present.
		if (info.groupType == 1) {
			info.poiName = json.getString("poi_name");
			info.latitude = json.getDouble("latitude");
			info.longitude = json.getDouble("longitude");
		}
		return info;
	}
}
