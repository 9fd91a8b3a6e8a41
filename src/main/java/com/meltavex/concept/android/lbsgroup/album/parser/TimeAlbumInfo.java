/*
 * Holds a time-based album together with the photos listed inside it. The parse entry reads the
 * album fields and then the nested group_photo_list_response object, giving its count and one
 * AlbumInfo per entry of its group_photo_list. The photo list goes into the Parcel after the
 * scalar fields, and is rebuilt on read through AlbumInfo's CREATOR.
 */
package com.meltavex.concept.android.lbsgroup.album.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TimeAlbumInfo implements Parcelable {
    public long groupId;
    public int albumId;
    public String albumName = "";
    public String updateDate = "";
    public int photoCount;
    /**
     * A raw list whose elements are AlbumInfo objects. Parsing appends without clearing it, so
     * parsing twice into one object doubles the entries.
     */
    public List photos = new ArrayList();

    public TimeAlbumInfo() {

    }

    /**
     * Reads in writeToParcel order. The class loader lets readArrayList rebuild the AlbumInfo
     * elements through their CREATOR.
     */
    private TimeAlbumInfo(Parcel in) {
        groupId = in.readLong();
        albumId = in.readInt();
        albumName = in.readString();
        updateDate = in.readString();
        photoCount = in.readInt();

        final ClassLoader cl = TimeAlbumInfo.class.getClassLoader();
        // Replaces the initial empty list with the one read from the Parcel.
        photos = in.readArrayList(cl);
    }

    private void parseFromJson(JsonObject xobj) {
        this.groupId = xobj.getNum("group_id");
        this.albumId = (int) xobj.getNum("album_id");
        this.albumName = xobj.getString("album_name");
        this.updateDate = xobj.getString("update_date");

        JsonObject responseObj = xobj.getJsonObject("group_photo_list_response");

        this.photoCount = (int) responseObj.getNum("count");

        JsonArray photosArray = responseObj.getJsonArray("group_photo_list");
        if (photosArray != null && photosArray.size() > 0 && photoCount > 0) {

            JsonObject[] photoObjs = new JsonObject[photosArray.size()];
            photosArray.copyInto(photoObjs);

            for (int i = 0; i < photosArray.size(); i++) {
                AlbumInfo info = new AlbumInfo();
                info.parseFromJson(photoObjs[i]);
                photos.add(info);
            }
        }
    }

    public void parseWithGroupId(JsonObject xobj, long groupId2) {
        this.groupId = groupId2;
        this.albumId = (int) xobj.getNum("album_id");
        this.albumName = xobj.getString("album_name");
        this.updateDate = xobj.getString("update_date");

        JsonObject responseObj = xobj.getJsonObject("group_photo_list_response");
        // responseObj is used without a null check, so the nested response object must be present
        // in the JSON.
        this.photoCount = (int) responseObj.getNum("count");

        JsonArray photosArray = responseObj.getJsonArray("group_photo_list");
        // Photos are built only when the array is non-empty and count is positive. With count 0
        // and 3 entries the list stays empty. count does not cap the loop, so count 2 with 5
        // entries still adds 5.
        if (photosArray != null && photosArray.size() > 0 && photoCount > 0) {

            JsonObject[] photoObjs = new JsonObject[photosArray.size()];
            // The target array is sized to the JsonArray, so copyInto fills every slot the loop
            // then reads.
            photosArray.copyInto(photoObjs);

            for (int i = 0; i < photosArray.size(); i++) {
                AlbumInfo info = new AlbumInfo();
                // Each photo gets the album's group id, and through AlbumInfo.parseWithGroupId
                // also its like block.
                info.parseWithGroupId(photoObjs[i], groupId2);
                photos.add(info);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(groupId);
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeString(updateDate);
        dest.writeInt(photoCount);
        // Each AlbumInfo is written as a Parcelable, which is why the reading constructor has to
        // supply a class loader.
        dest.writeList(photos);
    }

    public static final Parcelable.Creator<TimeAlbumInfo> CREATOR = new Creator<TimeAlbumInfo>() {
        public TimeAlbumInfo createFromParcel(Parcel source) {
            return new TimeAlbumInfo(source);
        }

        public TimeAlbumInfo[] newArray(int size) {
            return new TimeAlbumInfo[size];
        }
    };
}
