/*
 * Holds one shared group item for the comment screen. The base share fields go to
 * ShareCommentModel, and this class adds the group card data, a uid, a source id and fromType. The
 * fragment fills it first from launch metadata or a placeholder, then GroupInfoResponse overwrites
 * the group fields through the public setters. The uid and source id can be set only from inside
 * this class.
 */
package com.meltavex.concept.android.comment;

import android.text.SpannableString;

public class ShareGroupCommentModel extends ShareCommentModel {

    private static int typeCodeOne = 1;
    private static int typeCodeTwo = 2;
    private static int typeCodeThree = 3;
    private static int typeCodeFour = 4;
    private static int typeCodeFive = 5;

    private long groupId;
    private String groupName;
    private String description;
    private String groupImage;
    private long memberCount;
    private long maxMember;

    private long uid;
    private long sourceId;
    /**
     * Public and read directly by the fragment: 2 turns on service loading, and 1 or 4 makes the
     * header load content as an image URL.
     */
    public int fromType;

    /**
     * Every argument except uid and the group, fromType and sourceId values goes to the base class
     * in its own order. The parameter image is stored as groupImage.
     */
    public ShareGroupCommentModel(String content, long uid,
            String authorName, int fromUid, Boolean isFriend, SpannableString styledContent,
            long createTime, int poolIndex, int flags, int lastCommentId,
            String authorHead, String shareTitle, int shareType, long groupId,
            String groupName, String image, long memberCount, long maxMember, String description,
            int fromType, long sourceId) {
        super(content, authorName, fromUid, isFriend, styledContent, createTime,
                poolIndex, flags, lastCommentId, authorHead, shareTitle, shareType);

        this.groupId = groupId;
        this.groupName = groupName;
        this.groupImage = image;
        this.memberCount = memberCount;
        this.maxMember = maxMember;
        this.description = description;
        this.fromType = fromType;
        this.uid = uid;
        this.sourceId = sourceId;
    }

    private void setUid(long uid) {
        this.uid = uid;
    }

    private void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public final long getGroupId() {
        return this.groupId;
    }

    public final void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public final void setGroupName(String name) {
        this.groupName = name;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final void setGroupImage(String url) {
        this.groupImage = url;
    }

    public final void setMemberCount(long count) {
        this.memberCount = count;
    }

    public final String getGroupImage() {
        return this.groupImage;
    }

    public final void setDescription(String desc) {
        this.description = desc;
    }

    public final void setMaxMember(long maxMember) {
        this.maxMember = maxMember;
    }

    public final long getMemberCount() {
        return this.memberCount;
    }

    public final long getMaxMember() {
        return this.maxMember;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getUid() {
        return this.uid;
    }

    public final long getSourceId() {
        return this.sourceId;
    }
}
