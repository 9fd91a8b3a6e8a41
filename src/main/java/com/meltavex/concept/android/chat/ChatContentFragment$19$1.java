/*
 * Network response handler for group settings. It stores the group's notification setting on the
 * room, then, for groups whose type is not 3, picks at most one fill-in broadcast (upload photo,
 * add members or share) and shows or cancels the numbered group notifications. Per-group
 * first-time flags are read from and written back to shared preferences so that the member and
 * share prompts each fire once.
 */
package com.meltavex.concept.android.chat;

import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.MessageSource;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.SharedPrefHelper;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.HashMap;
import java.util.Map;

final class ChatContentFragment$19$1 implements INetResponse {

    private ChatContentFragment$19 owner;
    private SharedPreferences preferences;

    ChatContentFragment$19$1(ChatContentFragment$19 outer,
                             SharedPreferences preferences) {
        owner = outer;
        this.preferences = preferences;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        NotificationEvent.log(jsonValue.toString());
        JsonObject jsonObject = (JsonObject) jsonValue;
        // A response that fails checkResponse leaves the room and every notification untouched.
        if (Methods.checkResponse(iNetRequest, jsonObject)
                && jsonObject != null) {

            int notify_type = (int) jsonObject.getNum("notify_type");
            // notify_type 1 turns notifications on and any other value turns them off.
            owner.owner.room.isSendNotification = (notify_type == 1);
            // 保存更新信息到数据库
            owner.owner.room.save();
            // 当前群的某个设置是不是第一次提示
            Map<String, Boolean> isFirstMap = new HashMap<String, Boolean>();
            // Both flags start true and are passed to readMap along with the room's group id.
            isFirstMap.put("IS_MEMBER_NOTIFICATION", true);
            isFirstMap.put("IS_SHARE_NOTIFICATION", true);
            isFirstMap = SharedPrefHelper.readMap(preferences,
                    owner.owner.room.groupId, isFirstMap);
            // 群管理员
            JsonArray group_admin_list = jsonObject.getJsonArray("group_admin_list");
            // The flag is compared to 1 below to gate the admin-only prompts.
            long group_admin_flag = owner.owner.parseGroupAdmin(group_admin_list);
            int group_type = (int) jsonObject.getNum("group_type");
            Intent intent = null;
            // 只有创建人并且当前是lbs群插线上传群头像才会弹出
            if (group_type != 3) {
                String all_flag = "" + group_admin_flag;
                String g_stamp = Variables.userId + "";
                if (group_admin_flag == 1
                        && owner.owner.sessionSource == MessageSource.GROUP) {
                    // The photo prompt fires for an admin when the image URL contains lbsgroup or
                    // equals the fixed default head-image address.
                    if (ChatContentFragment.containsPattern(jsonObject
                            .getString("group_img_url"), "lbsgroup")
                            || jsonObject
                            .getString("group_img_url")
                            .equals(
                                    "http://images.example/group/default_head.jpg")) {
                        // 群头像补充通知
                        NotificationEvent.show(
                                10001,
                                owner.owner.room.groupId, (int) Variables.userId);
                        intent = new Intent(
                                "com.meltavex.concept.group_fill_notification_uploadphoto");
                    }
                }
                // The member and share prompts are checked only when the photo prompt was not
                // chosen. The member prompt needs admin status and fewer than 5 members, the share
                // prompt only fewer than 5 members, and each needs its first-time flag still true.
                if (intent == null) {
                    if (group_admin_flag == 1
                            && owner.owner.sessionSource == MessageSource.GROUP
                            && jsonObject.getNum("group_members_count") < 5
                            && isFirstMap.get("IS_MEMBER_NOTIFICATION")) {
                        // The flag is cleared and saved before the broadcast goes out; e.g. an
                        // admin of a 3-member group gets the member prompt on the first response
                        // and the share prompt on the next.
                        isFirstMap.put("IS_MEMBER_NOTIFICATION", false);
                        SharedPrefHelper.writeMap(preferences.edit(),
                                String.valueOf(jsonObject.getNum("group_id")),
                                isFirstMap);
                        intent = new Intent(
                                "com.meltavex.concept.group_fill_notification_member");
                    } else if (owner.owner.sessionSource == MessageSource.GROUP
                            && jsonObject.getNum("group_members_count") < 5
                            && isFirstMap.get("IS_SHARE_NOTIFICATION")) {
                        isFirstMap.put("IS_SHARE_NOTIFICATION", false);
                        SharedPrefHelper.writeMap(preferences.edit(),
                                String.valueOf(jsonObject.getNum("group_id")),
                                isFirstMap);
                        intent = new Intent(
                                "com.meltavex.concept.group_fill_notification_share");
                    }
                }
                //cancel上一次的通知数据
                if (intent == null || !"com.meltavex.concept.group_fill_notification_uploadphoto"
                        .equals(intent.getAction())) {
                    NotificationEvent.cancel(owner.owner.room.groupId, (int) Variables.userId, 10001);
                }
                // 10002 uses the room's stored member count, not the count in the response: it is
                // shown to admins of rooms under 5 members and cancelled otherwise.
                if (group_admin_flag == 1
                        && owner.owner.room.groupMemberCount < 5) {
                    NotificationEvent.show(
                            10002,
                            owner.owner.room.groupId, (int) Variables.userId);
                } else {
                    NotificationEvent.cancel(owner.owner.room.groupId, (int) Variables.userId, 10002);
                }
                // 10003 is shown for any room under 5 members and is not cancelled in this
                // handler.
                if (owner.owner.room.groupMemberCount < 5) {
                    NotificationEvent.show(
                            10003,
                            owner.owner.room.groupId, (int) Variables.userId);
                }

                // The broadcast carries the session id and marks itself as a group notification.
                if (intent != null) {
                    intent.putExtra("group_notification_userid",
                            owner.owner.sessionId);
                    intent.putExtra("is_group", true);
                    RenrenApplication.getApplication()
                            .sendBroadcast(intent);
                }
            }
        }
    }
}
