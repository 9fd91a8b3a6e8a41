/*
 * Holds one photo album's metadata: id, image URLs at several sizes, title, owner, creation and
 * upload times, location, description and several counts and flags. parseJson fills these fields
 * from a JsonObject.
 */
package com.meltavex.concept.android.profile.info;

import com.meltavex.concept.utils.json.JsonObject;

public class NewAlbumInfo {

    public long albumId;
    public String imageUrl;
    public String largeImageUrl;
    public String title;
    public long userId;
    public long createTime;
    public long uploadTime;
    public String mainImageUrl;
    public String location;

    public int size;
    public int visible;
    public int commentCount;
    public int hasPassword;
    public int albumType;
    public int hasMore;
    public String description;


    /**
     * A null object leaves every field as it was; otherwise each field is overwritten from its
     * key. getNum returns a long, and the int fields are narrowed with a cast, so a value such as
     * 2147483648 becomes -2147483648. Flag-like values such as visible, has_password and has_more
     * are kept as plain ints.
     */
    public void parseJson(JsonObject object) {
        if (object != null) {
            albumId = object.getNum("id");
            imageUrl = object.getString("img");
            mainImageUrl = object.getString("main_img");
            largeImageUrl = object.getString("large_img");
            title = object.getString("title");
            userId = object.getNum("user_id");
            createTime = object.getNum("create_time");
            uploadTime = object.getNum("upload_time");
            description = object.getString("description");
            location = object.getString("location");
            size = (int) object.getNum("size");
            visible = (int) object.getNum("visible");
            commentCount = (int) object.getNum("comment_count");
            hasPassword = (int) object.getNum("has_password");
            albumType = (int) object.getNum("album_type");
            hasMore = (int) object.getNum("has_more");
        }
    }


}
