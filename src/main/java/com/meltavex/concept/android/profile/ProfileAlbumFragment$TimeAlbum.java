/*
 * Holds one album parsed from a JSON entry of an album list, plus the photos that the parser
 * appends to photos after filling it. The only members read outside the class are albumId,
 * createTime, title, hasPassword and photos. An album with hasPassword equal to 1 is dropped from
 * other users' profiles.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.utils.json.JsonObject;

import java.util.ArrayList;

public class ProfileAlbumFragment$TimeAlbum {
   public long albumId;
   private long ownerId;
   public long createTime;
   private int uploadTime;
   private String mainImgUrl;
   private String imgUrl;
   private String largeImgUrl;
   public String title = "";
   private String description;
   private int size;
   private int visible;
   private long commentCount;
   public int hasPassword;
   private int albumType;
   private int moreFlag;
   public ArrayList photos = new ArrayList();
   private ProfileAlbumFragment fragment;

   public ProfileAlbumFragment$TimeAlbum(ProfileAlbumFragment fragment) {
   }

   public final void fillFromJson(JsonObject json) {
      // A null entry keeps the defaults: id 0, empty title, hasPassword 0 and no photos.
      if(json != null) {
         this.albumId = json.getLong("id");
         this.imgUrl = json.getString("img");
         this.mainImgUrl = json.getString("main_img");
         this.largeImgUrl = json.getString("large_img");
         this.title = json.getString("title");
         this.ownerId = json.getLong("user_id");
         this.createTime = json.getLong("create_time");
         // Integer fields are read as long and narrowed with a cast, which keeps only the low 32
         // bits.
         this.uploadTime = (int)json.getLong("upload_time");
         this.description = json.getString("description");
         this.size = (int)json.getLong("size");
         this.visible = (int)json.getLong("visible");
         this.commentCount = json.getLong("comment_count");
         this.hasPassword = (int)json.getLong("has_password");
         this.albumType = (int)json.getLong("album_type");
         this.moreFlag = (int)json.getLong("has_more");
      }

   }
}
