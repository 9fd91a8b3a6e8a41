/*
 * Declares private fields for one photo in an album: an id, four image URLs, a caption, comment
 * and view counts, a time and the NewAlbumInfo it belongs to. A private parseJson looks up the
 * matching JSON keys on a non-null JsonObject.
 */
package com.meltavex.concept.android.profile.info;

import com.meltavex.concept.utils.json.JsonObject;

public class NewAlbumPhotoInfo {

    private long photoId;

    private String imgHead;

    private String imgMain;

    private String imgLarge;

    private String imgOrigin;

    private String caption;

    private int commentCount;

    private long time;

    private int viewCount;

    private NewAlbumInfo album;

    private void parseJson(JsonObject object) {
        if (object != null) {
            // 只读取字段，不保存结果
            object.getNum("id");
            object.getString("img_head");
            object.getString("img_main");
            object.getString("img_large");
            object.getString("img_origin");
            object.getString("caption");
            object.getNum("time");
            object.getNum("view_count");
            object.getNum("comment_count");
        }
    }
}
