package com.meltavex.concept.android.lbsgroup.neargroup;

/**
 * One nearby gallery entry; getId and setId read and write groupId. rank, name, address,
 * sortOrder, total and thumbUrl have public setters but private getters, so outside this class
 * only the id, photoUrl and tag can be read back.
 */
public class GroupNearGalleryItem {
    private long groupId;
    private int rank;
    private String name;
    private String photoUrl;
    private String address;
    private int sortOrder;
    private int total;
    private String thumbUrl;
    private String tag;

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
}
