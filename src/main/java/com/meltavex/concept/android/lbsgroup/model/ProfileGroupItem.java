/*
 * Holds one group row for a profile list. The constructor fixes the view type, and populate fills
 * the group fields from a server JSON object. Public getters expose the name, id, type, image,
 * counts and description. subtitle, extraText and flag are reached only through private accessors.
 */
package com.meltavex.concept.android.lbsgroup.model;

import com.meltavex.concept.utils.json.JsonObject;

public class ProfileGroupItem {
    private int viewType;
    private long groupId;
    /**
     * auditId comes only from audit_id in populate and has no public getter.
     */
    private long auditId;
    private String groupName;
    private int groupType;
    private String imageUrl;
    private int memberCount;
    private int maxMemberCount;
    private String description;

    private static int TYPE_NONE = 0;
    private static int TYPE_FIRST = 1;
    private static int TYPE_SECOND = 2;
    private static int TYPE_THIRD = 3;

    private String subtitle;
    private String extraText;
    private int flag;

    /**
     * The given type is stored as viewType, which getViewType returns; populate never changes it.
     */
    public ProfileGroupItem(int type) {
        viewType = 0;
        viewType = type;
    }
    private void setViewType(int viewType) {
        this.viewType = viewType;
    }

    private void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    private void setGroupType(int inputType) {
        this.groupType = inputType;
    }

    private void setAuditId(long auditId) {
        this.auditId = auditId;
    }

    private void setImageUrl(String inputUrl) {
        this.imageUrl = inputUrl;
    }

    private void setMemberCount(int inputCount) {
        this.memberCount = inputCount;
    }

    private void setSubtitle(String subtitile) {
        this.subtitle = subtitile;
    }

    private  void setMaxMemberCount(int maxCount) {
        this.maxMemberCount = maxCount;
    }

    private void setExtraText(String inputText) {
        this.extraText = inputText;
    }

    private void setFlag(int inputFlag) {
        this.flag = inputFlag;
    }

    private void setDescription(String inputDes) {
        this.description = inputDes;
    }

    private long getAuditId() {
        return auditId;
    }

    private String getSubtitle() {
        return subtitle;
    }

    private String getExtraText() {
        return extraText;
    }

    private int getFlag() {
        return flag;
    }

    /**
     * Overwrites eight fields from fixed keys with no containsKey checks, so each key is expected
     * in the JSON. The counts and group_type are narrowed to int, while group_id and audit_id stay
     * long. viewType, subtitle, extraText and flag are left as they were.
     */
    public final void populate(JsonObject obj) {

        this.groupName = obj.getString("group_name");
        this.memberCount = (int)obj.getNum("group_members_count");
        this.imageUrl = obj.getString("group_img_url");
        this.description = obj.getString("group_description");
        this.maxMemberCount = (int)obj.getNum("max_member_count");
        this.groupType = (int)obj.getNum("group_type");
        this.groupId = obj.getNum("group_id");
        this.auditId = obj.getNum("audit_id");
    }


    public final int getViewType() {
        return this.viewType;
    }

    /**
     * The only public setter; every other field changes only through populate or a private setter.
     */
    public final void setGroupName (String groupName) {
        this.groupName = groupName;
    }

    public final long getGroupId(){
        return this.groupId;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final int getGroupType() {
        return  this.groupType;
    }

    public final String getImageUrl() {
        return  this.imageUrl;
    }

    public final int getMemberCount() {
        return this.memberCount;
    }

    public final  int getMaxMemberCount() {
        return this.maxMemberCount;
    }

    public final String getDescription() {
        return this.description;
    }

}
