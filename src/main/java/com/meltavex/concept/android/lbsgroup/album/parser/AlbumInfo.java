/*
 * Holds one photo from a group album, filled either from a JSON object or from a Parcel, and
 * written back out to a Parcel. Like state lives in this object's own fields. getLikeData returns
 * a LikeData view that reads and writes those same fields, and applyLikeData copies another
 * LikeData's values in. The Parcel carries the ids, URLs, comment count and the like gid, flag and
 * count. caption and the three like arrays are not written, so a copy rebuilt from a Parcel has
 * them null.
 */
package com.meltavex.concept.android.lbsgroup.album.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.android.like.LikeData;
import com.meltavex.concept.utils.json.JsonObject;

/**
 * 单张相片信息
 */
public class AlbumInfo implements Parcelable {
    /**
     * Leaves the URLs as empty strings and every number at zero until a parse method or
     * applyLikeData fills them.
     */
    public AlbumInfo() {
    }

    // create with group id and album id
    public AlbumInfo(long groupId, int albumId) {
        this.groupId = groupId;
        this.albumId = albumId;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. Any mismatch shifts every
     * later value.
     */
    private AlbumInfo(Parcel in) {
        groupId = in.readLong();
        photoId = in.readInt();
        albumId = in.readInt();
        ownerId = in.readInt();
        tinyUrl = in.readString();
        mainUrl = in.readString();
        largeUrl = in.readString();
        commentCount = in.readInt();

        likeGid = in.readString();
        // liked travels as an int. Only 1 reads back as true, and any other value reads as false.
        liked = (in.readInt() == 1);
        likeCount = in.readInt();
    }

    public String caption;
    public long groupId;
    public int ownerId;
    public int albumId;
    public int photoId;
    public String tinyUrl = "";
    public String mainUrl = "";
    public String largeUrl = "";
    public int commentCount;
    /**
     * likeGid and liked are package-private so AlbumInfoLikeDataWrapper, in the same package, can
     * read and write them directly.
     */
    String likeGid;
    boolean liked;
    public int likeCount;
    /**
     * These three arrays are set only by applyLikeData or the wrapper's setters. Neither JSON
     * parse method nor the Parcel touches them.
     */
    public String[] likeNames;
    public long[] likeIds;
    public String[] likeUrls;

    /**
     * Each call builds a new view over this object, not a snapshot. Setter calls on it change
     * these fields at once.
     */
    public LikeData getLikeData() {
        return new AlbumInfoLikeDataWrapper(this);
    }

    /**
     * Stores the returned arrays as-is, without copying them.
     */
    public void applyLikeData(LikeData data) {
        this.likeGid = data.getLikeId();
        this.liked = data.isLiked();
        this.likeCount = data.getCount();
        this.likeNames = data.getNames();
        this.likeIds = data.getUserIds();
        this.likeUrls = data.getHeadUrls();
    }

    /**
     * Narrows ids and counts to int by cast, so a value above Integer.MAX_VALUE wraps. It does not
     * read the "like" block, so the like fields keep any earlier values.
     */
    public void parseFromJson(JsonObject xobj) {
        this.groupId = xobj.getNum("group_id");
        this.photoId = (int) xobj.getNum("photo_id");
        this.albumId = (int) xobj.getNum("album_id");
        this.ownerId = (int) xobj.getNum("owner_id");
        this.tinyUrl = xobj.getString("tiny_url");
        this.mainUrl = xobj.getString("main_url");
        this.largeUrl = xobj.getString("large_url");
        this.commentCount = (int) xobj.getNum("comment_count");
        this.caption = xobj.getString("caption");
    }

    /**
     * Takes the group id from the caller rather than the JSON. It also reads the nested "like"
     * object; when that is null, the like fields stay unchanged.
     */
    public void parseWithGroupId(JsonObject xobj, long groupId2) {
        this.groupId = groupId2;
        this.photoId = (int) xobj.getNum("photo_id");
        this.albumId = (int) xobj.getNum("album_id");
        this.ownerId = (int) xobj.getNum("owner_id");
        this.tinyUrl = xobj.getString("tiny_url");
        this.mainUrl = xobj.getString("main_url");
        this.largeUrl = xobj.getString("large_url");
        this.commentCount = (int) xobj.getNum("comment_count");
        this.caption = xobj.getString("caption");
        JsonObject likeObj = xobj.getJsonObject("like");
        if (likeObj != null) {
            this.likeCount = (int) likeObj.getNum("like_count");
            this.likeGid = likeObj.getString("gid");
            // For example, is_like 1 gives true, and 0 or 2 gives false.
            this.liked = (likeObj.getNum("is_like") == 1);
        }
    }

    private void parseLike(JsonObject xobj) {
        if (xobj != null) {
            this.likeCount = (int) xobj.getNum("like_count");
            this.likeGid = xobj.getString("gid");
            this.liked = (xobj.getNum("is_like") == 1);
        }
    }

    /**
     * Sets only the gid, flag and count. The like-name, id and URL arrays are left untouched.
     */
    public void setLikeState(String gid, boolean isLike, int totalLikes) {
        this.likeGid = gid;
        this.liked = isLike;
        this.likeCount = totalLikes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that the private Parcel constructor relies on. Adding a
        // field means changing both in step.
        dest.writeLong(groupId);
        dest.writeInt(photoId);
        dest.writeInt(albumId);
        dest.writeInt(ownerId);
        dest.writeString(tinyUrl);
        dest.writeString(mainUrl);
        dest.writeString(largeUrl);
        dest.writeInt(commentCount);

        dest.writeString(likeGid);
        dest.writeInt(liked ? 1 : 0);
        dest.writeInt(likeCount);
    }

    public static final Parcelable.Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        public AlbumInfo createFromParcel(Parcel source) {
            return new AlbumInfo(source);
        }

        public AlbumInfo[] newArray(int size) {
            return new AlbumInfo[size];
        }
    };

    public String toString()

    {
        // No separators are inserted: for albumId 3, photoId 7 and ownerId 9 the result is
        // "albumId:3photoID:7ownerID:9".
        String jumpString = "albumId:" + albumId + "photoID:" + photoId
                + "ownerID:" + ownerId;
        return jumpString;
    }
}
