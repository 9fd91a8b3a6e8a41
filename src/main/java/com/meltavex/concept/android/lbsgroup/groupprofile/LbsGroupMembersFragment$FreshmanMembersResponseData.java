/*
 * Parses one page of the member-list reply into FreshmanMembersData entries; parseMembers is the
 * only way to build one because the constructor is private.
 */
package com.meltavex.concept.android.lbsgroup.groupprofile;

import com.meltavex.concept.android.lbsgroup.model.FreshmanMembersData;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

class LbsGroupMembersFragment$FreshmanMembersResponseData {
    /**
     * Starts empty, so a reply without member_list gives an empty list, not null.
     */
    ArrayList members = new ArrayList();

    private LbsGroupMembersFragment$FreshmanMembersResponseData() {
    }

    public static LbsGroupMembersFragment$FreshmanMembersResponseData parseMembers(JsonObject json) {
        LbsGroupMembersFragment$FreshmanMembersResponseData data = new LbsGroupMembersFragment$FreshmanMembersResponseData();
        if (json.containsKey("member_list")) {
            data.members = new ArrayList();
            JsonArray memberArray = json.getJsonArray("member_list");
            for (int i = 0; i < memberArray.size(); i++) {
                // Array entries that are not JSON objects are skipped, so the list can be shorter
                // than the array.
                if (memberArray.get(i) instanceof JsonObject) {
                    ArrayList members = data.members;
                    new FreshmanMembersData();
                    members.add(FreshmanMembersData.fromJson((JsonObject) memberArray.get(i)));
                }
            }
        }
        return data;
    }
}
