/*
 * Holds one photo from an album's photo_list. The parser sets albumId and albumTitle from the
 * enclosing album before calling fillFromJson, which never changes them. The grid shows
 * mainImgUrl, and the click handlers use photoId, albumId and albumTitle.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.utils.json.JsonObject;

public class ProfileAlbumFragment$TimePhotoInfo {
   public long photoId;
   public long albumId;
   public String albumTitle = "";
   private String headImgUrl;
   public String mainImgUrl = "";
   private String largeImgUrl;
   private String originImgUrl;
   private long time;
   private int viewCount;
   private int commentCount;
   private String caption;
   private ProfileAlbumFragment fragment;

   public ProfileAlbumFragment$TimePhotoInfo(ProfileAlbumFragment profileAlbumFragment) {
   }

   public final void fillFromJson(JsonObject json) {
      // With null, mainImgUrl stays "" and photoId stays 0.
      if(json != null) {
         this.photoId = json.getLong("id");
         this.headImgUrl = json.getString("img_head");
         this.mainImgUrl = json.getString("img_main");
         this.largeImgUrl = json.getString("img_large");
         this.originImgUrl = json.getString("img_origin");
         this.caption = json.getString("caption");
         this.time = json.getLong("time");
         this.viewCount = (int)json.getLong("view_count");
         this.commentCount = (int)json.getLong("comment_count");
      }

   }
}
