/*
 * Holds the summary of one classic group album: name, description, cover URL, update date and
 * photo count, plus group, album, activity and owner ids. It is filled from a JSON object and
 * moved between components as a Parcelable. Its public parse entry takes the group id from the
 * caller instead of the JSON.
 */
package com.meltavex.concept.android.lbsgroup.album.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.utils.json.JsonObject;

public class ClassicAlbumInfo implements Parcelable {
    public long groupId;
    public int albumId;
    /**
     * These private fields have no accessor in this class, so outside code receives them only
     * through the Parcel.
     */
    private int activityId;
    private int ownerId;
    public String albumName = "";
    private String albumDesc = "";
    public String coverUrl = "";
    private String updateDate = "";
    public int photoCount;

    public ClassicAlbumInfo() {

    }

    /**
     * Reads in writeToParcel order: the long group id, three ints, four strings and then the photo
     * count.
     */
    private ClassicAlbumInfo(Parcel in) {
        groupId = in.readLong();
        albumId = in.readInt();
        activityId = in.readInt();
        ownerId = in.readInt();
        albumName = in.readString();
        albumDesc = in.readString();
        coverUrl = in.readString();
        updateDate = in.readString();
        photoCount = in.readInt();
    }

    private ClassicAlbumInfo(String ablumName, int photocount) {
        albumName = ablumName;
        photoCount = photocount;
    }

    private void parseFromJson(JsonObject xobj) {
        this.groupId = xobj.getNum("group_id");
        this.albumId = (int) xobj.getNum("album_id");
        this.activityId = (int) xobj.getNum("activity_id");
        this.ownerId = (int) xobj.getNum("owner_id");
        this.albumName = xobj.getString("album_name");
        this.albumDesc = xobj.getString("album_desc");
        this.coverUrl = xobj.getString("cover_url");
        this.updateDate = xobj.getString("update_date");
        this.photoCount = (int) xobj.getNum("photo_count");
    }

    /**
     * Every numeric field except groupId is narrowed to int by cast, so values above
     * Integer.MAX_VALUE wrap.
     */
    public void parseWithGroupId(JsonObject xobj, long groupId2) {
        this.groupId = groupId2;
        this.albumId = (int) xobj.getNum("album_id");
        this.activityId = (int) xobj.getNum("activity_id");
        this.ownerId = (int) xobj.getNum("owner_id");
        // The string fields start as empty strings but take whatever getString returns here.
        this.albumName = xobj.getString("album_name");
        this.albumDesc = xobj.getString("album_desc");
        this.coverUrl = xobj.getString("cover_url");
        this.updateDate = xobj.getString("update_date");
        this.photoCount = (int) xobj.getNum("photo_count");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the Parcel layout. The private constructor must read the same
        // types in the same order.
        dest.writeLong(groupId);
        dest.writeInt(albumId);
        dest.writeInt(activityId);
        dest.writeInt(ownerId);
        dest.writeString(albumName);
        dest.writeString(albumDesc);
        dest.writeString(coverUrl);
        dest.writeString(updateDate);
        dest.writeInt(photoCount);

    }

    /**
     * Android finds this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ClassicAlbumInfo> CREATOR = new Creator<ClassicAlbumInfo>() {
        public ClassicAlbumInfo createFromParcel(Parcel source) {
            return new ClassicAlbumInfo(source);
        }

        public ClassicAlbumInfo[] newArray(int size) {
            return new ClassicAlbumInfo[size];
        }
    };

}
