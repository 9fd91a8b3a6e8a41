/*
 * Holds one location-based group, filled in place by updateFromJson from a server JSON object.
 * That method first takes the admin from the head of group_admin_list. It then copies the scalar
 * keys, works out showType from the show_type string and, for group type 1, reads the place name
 * and coordinates. Callers read the public fields directly.
 */
package com.meltavex.concept.android.lbsgroup.model;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.Serializable;

/**
 * LBS Group
 *
 */

public class GroupInfo implements Serializable {
    public long groupId;
    public long adminUserId;
    public String groupName;
    public String description;
    public String summary;
    public int memberCount;
    public int maxMemberCount;
    public int hasJoined;
    public int groupType;
    public String extraData;
    public String imageUrl;
    public int notifyType;
    public int visibleState;
    public String groupNumber;
    public String groupIdText;
    public String adminName;
    public int rank;
    public String mainUrl;
    /** The chat room of the group, taken from its local Room row. */
    public String roomId;
    /**
     * The current user's role in the group, as in Room.userType (1 owner ... 4 none). The default
     * 4 stands until updateFromJson overwrites it from identity.
     */
    public int userType = 4;
    /**
     * updateFromJson never sets this. The empty default lets the list adapter call equals on it
     * and hide the subtitle view.
     */
    public String subtitle = "";

    public int showType;

    public String poiName = "";
    public double latitude = 0;
    public double longitude = 0;

    /**
     * Reads only the first entry of the admin list, and that entry's count decides whether the
     * lookup happens. When count is 0, adminUserId and adminName keep their previous values.
     * Otherwise the first member of member_list supplies the id and name.
     */
    private void parseFirstAdmin(JsonArray adminArray) {
        JsonObject[] adminResult = new JsonObject[adminArray.size()];
        adminArray.copyInto(adminResult);
        JsonObject adminObject1 = adminResult[0];

        if (adminObject1.getNum("count") != 0) {
            JsonArray adminArray1 = adminObject1.getJsonArray("member_list");
            JsonObject[] adminResult1 = new JsonObject[adminArray1.size()];
            adminArray1.copyInto(adminResult1);
            this.adminUserId = adminResult1[0].getNum("user_id");
            this.adminName = adminResult1[0].getString("user_name");
        }
    }

    public final void updateFromJson(JsonObject obj) {
        JsonArray adminArray = obj.getJsonArray("group_admin_list");
        parseFirstAdmin(adminArray);
        this.groupId = obj.getNum("group_id");
        this.groupName = obj.getString("group_name");
        this.description = obj.getString("group_description");
        this.memberCount = (int) obj.getNum("group_members_count");
        this.groupType = (int) obj.getNum("group_type");
        this.extraData = obj.getString("extra");
        this.hasJoined = (int) obj.getNum("has_already_joined");
        this.maxMemberCount = (int) obj.getNum("max_member_count");
        this.imageUrl = obj.getString("group_img_url");
        this.notifyType = (int) obj.getNum("notify_type");
        this.visibleState = (int) obj.getNum("visible_state");
        this.groupNumber = obj.getString("group_number");
        // Reads the same group_id key as text, alongside the numeric groupId.
        this.groupIdText = obj.getString("group_id");
        this.mainUrl = obj.getString("group_main_url");
        this.userType = (int) obj.getNum("identity");

        String showTypeStr = obj.getString("show_type");

        // String.split takes a regex, so the bar must be escaped; "1|0" splits into {"1","0"}.
        String[] showType = showTypeStr.split("\\|");


        // The first flag wins: "1|0" or "1|1" give 2, "0|1" gives 1, "0|0" gives 0, and a string
        // without a bar gives 0.
        if(showType.length >= 2){

            if(showType[0].equals("1")) {
                this.showType = 2;
            }else if(showType[1].equals("1")) {
                this.showType = 1;
            }else{
                this.showType = 0;
            }

        }else{
            this.showType = 0;
        }

        if (obj.containsKey("poi_name")) {
            this.poiName = obj.getString("poi_name");
        }

        // For groupType 1, the place name and both coordinates are read without checks, so the
        // JSON must carry poi_name, latitude and longitude. Other types keep latitude and
        // longitude at 0.
        if (this.groupType == 1) {
            this.poiName = obj.getString("poi_name");
            this.latitude = obj.getDouble("latitude");
            this.longitude = obj.getDouble("longitude");
        }

    }


}
