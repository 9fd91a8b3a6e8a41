/*
 * Handles the photo list reply requested when the owner's head URL is unknown. If the reply is a
 * JSON object that passes checkResponse, the first entry of photo_list supplies user_head_url.
 * That value is trimmed, stored in picsData, and applied through setAvatarFromPhoto. A failed
 * check goes to handleErrorResponse instead.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$32$1 implements INetResponse {
   private RenrenPhotoActivity$32 clickListener;

   RenrenPhotoActivity$32$1(RenrenPhotoActivity$32 clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
      if (jsonValue instanceof JsonObject) {
         JsonObject jsonObject = (JsonObject)jsonValue;
         if (Methods.checkResponse(iNetRequest, jsonObject)) {
            JsonArray jsonArray = jsonObject.getJsonArray("photo_list");
            int size = jsonArray.size();
            // An empty photo_list leaves userHeadUrl unchanged and does not set the avatar.
            if (size > 0) {
               JsonObject[] jsonObjects = new JsonObject[size];
               jsonArray.copyInto(jsonObjects);
               this.clickListener.activity.picsData.userHeadUrl = jsonObjects[0].getString("user_head_url").trim();
               this.clickListener.activity.setAvatarFromPhoto();
            }
         } else {
            this.clickListener.activity.handleErrorResponse(jsonObject);
         }
      }

   }
}
