/*
 * Adapts AlbumInfo to LikeData by reading and writing the album's like fields directly, with no
 * state of its own. Every setter change therefore shows up in the AlbumInfo, and later in its
 * Parcel for the gid, flag and count. The like target is the photo owner's id.
 */
package com.meltavex.concept.android.lbsgroup.album.parser;

import com.meltavex.concept.android.like.LikeData;

class AlbumInfoLikeDataWrapper implements LikeData {
    private AlbumInfo album;

    AlbumInfoLikeDataWrapper(AlbumInfo albumInfo) {
        album = albumInfo;
    }

    @Override
    public boolean isLiked() {
        return album.liked;
    }

    @Override
    public int getCount() {
        return album.likeCount;
    }

    @Override
    public long getTargetId() {
        // The owner id is an int, widened to long here.
        return album.ownerId;
    }

    @Override
    public String getLikeId() {
        return album.likeGid;
    }

    @Override
    public long[] getUserIds() {
        return album.likeIds;
    }

    @Override
    public String[] getNames() {
        return album.likeNames;
    }

    @Override
    public String[] getHeadUrls() {
        return album.likeUrls;
    }

    @Override
    public void setLiked(boolean like) {
        album.liked = like;
    }

    @Override
    public void setCount(int count) {
        album.likeCount = count;
    }

    @Override
    public void setTargetId(long targetId) {
        // The cast narrows to int, so 2147483648 would be stored as -2147483648.
        album.ownerId = (int) targetId;
    }

    @Override
    public void setLikeKey(String key) {
        // Writes the same field that getLikeId returns.
        album.likeGid = key;
    }

    @Override
    public void setUserIds(long[] userIds) {
        album.likeIds = userIds;
    }

    @Override
    public void setNames(String[] names) {
        album.likeNames = names;
    }

    @Override
    public void setHeadUrls(String[] headUrls) {
        album.likeUrls = headUrls;
    }
}
