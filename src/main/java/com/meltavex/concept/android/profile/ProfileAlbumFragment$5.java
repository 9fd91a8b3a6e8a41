/*
 * Receives replies to requestAlbums for the second pager page. A reply that passes the check is
 * turned into an album list by the data helper, and the UI work is posted to the application
 * handler as a ProfileAlbumFragment$5$1 runnable; a reply that fails the check is posted as a
 * ProfileAlbumFragment$5$2 runnable.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

class ProfileAlbumFragment$5 implements INetResponse {
   final ProfileAlbumFragment fragment;

   ProfileAlbumFragment$5(ProfileAlbumFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onResponse(INetRequest request, JsonValue response) {
      final JsonObject json = (JsonObject) response;
      if (Methods.checkResponse(request, json)) {//如果返回结果正确
         final ArrayList albums = fragment.dataHelper.parseAlbums(json);
         // A full page means more may follow: with pageSize 20, a reply of 20 albums shows the
         // load-more footer and a reply of 13 hides it.
         final boolean hasMore = albums.size() >= fragment.pageSize;//加载数量是否足够
         RenrenApplication.getHandler().post(new ProfileAlbumFragment$5$1(this, albums, hasMore));
      } else {//出错
         RenrenApplication.getHandler().post(new ProfileAlbumFragment$5$2(this, json));
      }
   }
}
