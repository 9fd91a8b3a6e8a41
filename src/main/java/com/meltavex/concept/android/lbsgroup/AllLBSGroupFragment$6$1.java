/*
 * Database request that makes the stored joined groups match a joined-groups response. dbOperation
 * first clears the joined flag on every FRESH_MAN_GROUP room and empties the shared rooms list.
 * Then, when count is positive, it turns each group_list entry into a Room, upserts the group, the
 * current user as a member and the user's join, and appends the Room. onDbOperationFinishInUI
 * sends that list to the UI handler as a what-0 message.
 */
package com.meltavex.concept.android.lbsgroup;

import android.os.Message;

import com.meltavex.concept.android.network.talk.db.LbsGroupDao;
import com.meltavex.concept.android.network.talk.db.RoomType;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.db.orm.query.Update;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.SampleDBUIRequest;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

class AllLBSGroupFragment$6$1 extends SampleDBUIRequest {
    private AllLBSGroupFragment$6 holder;
    private int count;
    private JsonObject groupObject;
    
    AllLBSGroupFragment$6$1(AllLBSGroupFragment$6 holder, int count, JsonObject groupObject) {
        super();
        this.holder = holder;
        this.count = count;
        this.groupObject = groupObject;
    }
    
    @Override
    public void dbOperation() {
        // Resetting before the loop means a group the server no longer lists keeps false, because
        // the loop only writes group ids taken from group_list.
        new Update(Room.class).set("lbsgroup_has_joined = ?", false).where("room_type = ?", RoomType.FRESH_MAN_GROUP).execute();
        // The list is shared with the network callback, and with count 0 or no group_list it stays
        // empty, so the UI shows the empty state.
        this.holder.rooms.clear();
        if (this.count > 0) {
            JsonArray resultArray = this.groupObject.getJsonArray("group_list");
            if (resultArray != null) {
                JsonObject[] resultList = new JsonObject[resultArray.size()];
                resultArray.copyInto(resultList);
                for (JsonObject resultGi : resultList) {
                    Room room = new Room();
                    room.roomName = resultGi.getString("group_name");
                    // A group_id of 1024 becomes "1024" through the string concatenation.
                    room.groupId = "" + resultGi.getNum("group_id");
                    room.groupMemberCount = (int) resultGi.getNum("group_members_count");
                    room.groupHeadUrl = resultGi.getString("group_img_url");
                    room.groupDescription = resultGi.getString("group_description");
                    // roomId repeats groupId, so the row click can parse it with Long.parseLong.
                    room.roomId = room.groupId;
                    room.maxMemberCount = (int) resultGi.getNum("max_member_count");
                    room.groupOwnerName = resultGi.getString("group_owner_name");
                    room.notifyType = (int) resultGi.getNum("notify_type");
                    // The owner id is the first admin's user_id, or 0 when that admin list reports
                    // count 0, which gives "0".
                    room.groupOwnerId = "" + String.valueOf(AllLBSGroupFragment.getGroupAdminId(resultGi.getJsonArray("group_admin_list")));
                    room.lbsgroupHasJoined = true;
                    boolean isSendNotification = true;
                    // notify_type 1 keeps notifications on, 2 turns them off, and any other value
                    // leaves the default true.
                    switch (room.notifyType) {
                        // 群组消息
                        case 1:
                            isSendNotification = true;
                            break;
                        // 群组消息免打扰
                        case 2:
                            isSendNotification = false;
                            break;
                        default:
                            break;
                    }
                    room.isSendNotification = isSendNotification;
                    room.roomType = RoomType.FRESH_MAN_GROUP;
                    // userType is 0 when the current user owns the group and 1 otherwise, so an
                    // owner id of "0" gives 1 for any nonzero user id.
                    room.userType = Long.parseLong(room.groupOwnerId) == Variables.userId ? 0 : 1;
                    room.latitude = resultGi.getDouble("latitude");
                    room.longitude = resultGi.getDouble("longitude");
                    room.poiName = resultGi.getString("poi_name");
                    room.groupType = (int) resultGi.getNum("group_type");

                    Log.i("AllLBSGroupFragment", "网络拉取的LBSGROUP信息插入到数据库， resultGi = " + room.toString());

                    // visibleType and groupNumber are not set from the response, so they carry the
                    // values of a new Room.
                    LbsGroupDao.insertOrUpdateGroupById(room.groupId, room.roomName, room.groupHeadUrl, room.groupDescription,
                            room.groupMemberCount, room.maxMemberCount, room.notifyType, room.visibleType, room.roomId,
                            room.groupNumber, room.groupOwnerId, room.isSendNotification, room.groupOwnerName, room.userType, true,
                            room.latitude, room.longitude, room.poiName, room.groupType);
                    // The current user's member row is written once per group, with the same
                    // arguments each time.
                    LbsGroupDao.insertOrUpdateMemberById(Long.toString(Variables.userId), Variables.userName, Variables.headUrl, "", "", 1, 0, "");

                    // 更新当前用户的群组参与信息
                    LbsGroupDao.JoinNewGroup(Long.toString(Variables.userId), room.groupId, true);
                    this.holder.rooms.add(room);
                }
            }
        }
    }
    
    @Override
    public void onDbOperationFinishInUI() {
        Log.d("MARK", "刷新好友列表 - 从网络拉取LBS群组信息并存入数据库完成，count = " + this.count);
        final Message obtainMessage = this.holder.fragment.uiHandler.obtainMessage();
        obtainMessage.what = 0;
        obtainMessage.arg1 = 1;// 1表示Room
        // The list itself is sent, not a copy: the adapter keeps it and reverses it in place, so
        // rows appear in reverse response order.
        obtainMessage.obj = this.holder.rooms;
        this.holder.fragment.uiHandler.sendMessage(obtainMessage);
    }
}
