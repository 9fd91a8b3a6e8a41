package com.meltavex.concept.android.chat;

/**
 * A cell of a group's member grid: a member (type 1) with id, name and head, or one of the
 * grid's buttons, which carry no member: 2 add members, 3 remove members, 4 an empty filler.
 */
public class GroupMemberItem {

    public static final int TYPE_MEMBER = 1;
    public static final int TYPE_ADD = 2;
    public static final int TYPE_DELETE = 3;
    public static final int TYPE_EMPTY = 4;

    private long userId;
    private String userName;
    private String headUrl;
    private int type;

    public GroupMemberItem() {
    }

    public GroupMemberItem(long userId, String userName, String headUrl) {
        this.userId = userId;
        this.userName = userName;
        this.headUrl = headUrl;
        this.type = TYPE_MEMBER;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
