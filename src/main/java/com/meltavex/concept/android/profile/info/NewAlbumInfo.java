package com.meltavex.concept.android.profile.info;

import com.meltavex.concept.utils.json.JsonObject;

/**
 * Album metadata as read from a JSON object whose keys are snake_case, e.g. "large_img" beside
 * largeImageUrl.
 */
public class NewAlbumInfo {

    private long albumId;
    private String imageUrl;
    private String largeImageUrl;
    private String title;
    private long userId;
    private long createTime;
    private long uploadTime;
    private String mainImageUrl;

    private int size;
    private int visible;
    private int commentCount;
    private int hasPassword;
    private int albumType;
    private int hasMore;
    private String description;


    /**
     * A null object is skipped. The key names listed here are the album's wire format, e.g.
     * "main_img" and "has_password".
     */
    private void parseJson(JsonObject object) {
        if (object != null) {
            // 只读取字段，不保存结果
            object.getNum("id");
            object.getString("img");
            object.getString("main_img");
            object.getString("large_img");
            object.getString("title");
            object.getNum("user_id");
            object.getNum("create_time");
            object.getNum("upload_time");
            object.getString("description");
            object.getNum("size");
            object.getNum("visible");
            object.getNum("comment_count");
            object.getNum("has_password");
            object.getNum("album_type");
            object.getNum("has_more");
        }
    }


}
