package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

class ProfileAlbumFragment$6 implements INetResponse {
   final ProfileAlbumFragment fragment;

   ProfileAlbumFragment$6(ProfileAlbumFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResponse(INetRequest request, JsonValue response) {
      final JsonObject json = (JsonObject) response;

      if (Methods.checkResponse(request, json)) {//如果返回结果正确
         ArrayList albums = new ArrayList();
         boolean hasMore = false;
         if (json != null) {
            JsonArray albumArray = json.getJsonArray("album_list");
            // A null or empty album_list still posts an empty list, so the indicators stop and the
            // empty view can appear.
            if (albumArray != null && albumArray.size() != 0) {//相册不为空
               // A full page of 8 from the server means more may follow, whatever the filter keeps.
               hasMore = albumArray.size() >= 8;//每页请求8个相册
               for (int i = 0, length = albumArray.size(); i < length; ++i) {//第一层遍历获取相册信息
                  JsonObject json2 = (JsonObject) albumArray.get(i);

                  ProfileAlbumFragment$TimeAlbum timeline = new ProfileAlbumFragment$TimeAlbum(fragment);
                  timeline.fillFromJson(json2);
                  // A password album (hasPassword == 1) is dropped unless the profile is the
                  // user's own. A page of 8 albums from the server can therefore yield fewer, so
                  // the has-more check above counts the server's albums, not the kept ones.
                  if (fragment.isSelf || timeline.hasPassword != 1) {//获取完相册信息后，开始获取相片信息
                     JsonArray photoArray = json2.getJsonArray("photo_list");
                     for (int j = 0, length_ = photoArray.size(); j < length_; ++j) {//第二层遍历获取照片信息
                        JsonObject json_ = (JsonObject) photoArray.get(j);

                        ProfileAlbumFragment$TimePhotoInfo photo = new ProfileAlbumFragment$TimePhotoInfo(fragment);
                        // Each photo gets its album's id and title before its own fields are
                        // filled, so click handlers can open the album.
                        photo.albumId = timeline.albumId;
                        photo.albumTitle = timeline.title;
                        photo.fillFromJson(json_);//填充照片信息
                        timeline.photos.add(photo);
                     }
                     albums.add(timeline);
                  }
               }
            }
         }
         // Posted even for an empty list; the Runnable advances bottomPage and updates the footer.
         RenrenApplication.getHandler().post(new ProfileAlbumFragment$6$1(this, albums, hasMore));
      } else {
         // json is passed along so the Runnable can check for an expired session.
         RenrenApplication.getHandler().post(new ProfileAlbumFragment$6$2(this, json));
      }
   }
}
