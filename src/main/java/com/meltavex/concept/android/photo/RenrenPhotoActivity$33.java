/*
 * Handles the reply to a photo delete. A response that passes the check with result 1 shows a
 * success toast, then asks getNextAlbumId(1) where to go. -1 stops there. 0 shows a toast, resets
 * picsData and finishes the activity on the UI thread. Any other id becomes the current album, and
 * its detail is reloaded through detailCallback.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import com.meltavex.concept.android.R;

class RenrenPhotoActivity$33 implements INetResponse {
   final RenrenPhotoActivity activity;

   RenrenPhotoActivity$33(RenrenPhotoActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
      if (jsonValue instanceof JsonObject) {
         JsonObject jsonObject = (JsonObject)jsonValue;
         // A non-object reply, a failed check, or a result other than 1 is ignored with no
         // feedback.
         if (Methods.checkResponse(iNetRequest, jsonObject) && (int)jsonObject.getNum("result") == 1) {
            Methods.showToastId(R.string.photo_delete_success, false);
            long nextAlbumId = this.activity.getNextAlbumId(1);
            if (nextAlbumId != -1L) {
               if (nextAlbumId == 0L) {
                  Methods.showToastId(R.string.PhotoNew_java_2, true);
                  this.activity.picsData.reset();
                  this.activity.runOnUiThread(new RenrenPhotoActivity$33$1(this));
               } else {
                  this.activity.picsData.albumId = nextAlbumId;
                  ServiceProvider.getAlbumDetail(this.activity.picsData.userId, this.activity.picsData.albumId, this.activity.picsData.password, 33, false, this.activity.detailCallback, false);
               }
            }
         }
      }

   }
}
