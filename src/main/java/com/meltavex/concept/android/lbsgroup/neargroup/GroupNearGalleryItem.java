/*
 * Holds one entry in a gallery of nearby groups as plain fields. There is no constructor or
 * parser, so callers fill it one setter at a time. Only getId, getPhotoUrl and getTag are public,
 * so most fields can be written from outside but are read only through private getters.
 */
package com.meltavex.concept.android.lbsgroup.neargroup;

public class GroupNearGalleryItem {
    private long groupId;
    private int rank;
    private String name;
    private String photoUrl;
    private String address;
    /**
     * sortOrder and total are plain ints set by setSortOrder and setTotal; nothing here checks
     * their range or relates them to each other.
     */
    private int sortOrder;
    private int total;
    private String thumbUrl;
    private String tag;
    /**
     * type, description, memberCount, maxMemberCount, groupNumber and mainUrl have setters but no
     * getters here.
     */
    private int type;
    private String description;
    private int memberCount;
    private int maxMemberCount;
    private String groupNumber;
    private String mainUrl;

    private int getRank() {
        return this.rank;
    }

    private String getName() {
        return this.name;
    }

    private int getSortOrder() {
        return this.sortOrder;
    }

    private int getTotal() {
        return this.total;
    }

    private String getAddress() {
        return this.address;
    }

    private String getThumbUrl() {
        return this.thumbUrl;
    }

    /**
     * getId and setId read and write groupId; the accessor names drop the group prefix.
     */
    public final long getId() {
        return this.groupId;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final void setId(long gid) {
        this.groupId = gid;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhotoUrl() {
        return this.photoUrl;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setSortOrder(int order) {
        this.sortOrder = order;
    }

    public final String getTag() {
        return this.tag;
    }

    public final void setPhotoUrl(String url) {
        this.photoUrl = url;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setThumbUrl(String url) {
        this.thumbUrl = url;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setMemberCount(int count) {
        this.memberCount = count;
    }

    public final void setMaxMemberCount(int count) {
        this.maxMemberCount = count;
    }

    public final void setGroupNumber(String number) {
        this.groupNumber = number;
    }

    public final void setMainUrl(String url) {
        this.mainUrl = url;
    }
}
