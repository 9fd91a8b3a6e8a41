/*
 * Builds a group member record from a JSON object. fromJson reads user_id, user_head_url and
 * user_name unconditionally, then copies each optional key only when it is present, so an absent
 * key leaves that field at its default. Callers read the public fields directly, and fromJson
 * creates the object through the no-argument constructor.
 */
package com.meltavex.concept.android.lbsgroup.model;

import com.meltavex.concept.utils.json.JsonObject;

public class FreshmanMembersData {
    public long groupId;
    public long userId;
    public String headUrl;
    public String userName;
    /**
     * Starts at -1, so a member whose JSON lacks user_gender keeps -1 rather than 0.
     */
    public int gender = -1;
    public String universityName;
    public String institutionName;
    public int groupAdminFlag;
    public String joinTime;
    private int extraFlags;
    private static int nextSequence = -1;

    public int identity;

    private FreshmanMembersData(long groupId, long userId, String headUrl,
                                String userName, int gender, String universityName,
                                String institutionName, int admin, String joinDate,
                                int type, int id) {
        this.groupId = groupId;
        this.userId = userId;
        this.headUrl = headUrl;
        this.userName = userName;
        this.gender = gender;
        this.universityName = universityName;
        this.groupAdminFlag = admin;
        this.institutionName = institutionName;
        this.joinTime = joinDate;
        this.identity = id;
    }

    /**
     * 传入json，返回FreshmanMembersData对象
     */
    public static FreshmanMembersData fromJson(JsonObject obj) {
        FreshmanMembersData data = new FreshmanMembersData();

        // The three keys read here have no containsKey check. The guarded keys below leave their
        // defaults when missing, for example groupId 0, gender -1 and null Strings.
        data.userId = obj.getNum("user_id");
        data.headUrl = obj.getString("user_head_url");
        data.userName = obj.getString("user_name");

        if (obj.containsKey("group_id")) {
            data.groupId = obj.getNum("group_id");
        }
        if (obj.containsKey("user_gender")) {
            // getNum's result goes into long fields without a cast, so each int field here needs
            // an explicit narrowing cast.
            data.gender = (int) obj.getNum("user_gender");
        }
        if (obj.containsKey("university_name")) {
            data.universityName = obj.getString("university_name");
        }
        if (obj.containsKey("institution_name")) {
            data.institutionName = obj.getString("institution_name");
        }
        if (obj.containsKey("is_group_admin")) {
            data.groupAdminFlag = (int) obj.getNum("is_group_admin");
        }
        if (obj.containsKey("join_time")) {
            data.joinTime = obj.getString("join_time");
        }
        if (obj.containsKey("is_my_friend")) {
            obj.getNum("is_my_friend");
        }
        if (obj.containsKey("identity")) {
            data.identity = (int) obj.getNum("identity");
        }

        return data;
    }

    public FreshmanMembersData() {
    }
}
