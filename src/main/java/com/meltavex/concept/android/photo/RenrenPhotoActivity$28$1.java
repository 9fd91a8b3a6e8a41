/*
 * Receives the reply to the photo comment request sent by the enclosing handler, and passes the
 * request and its JSON result to a RenrenPhotoActivity$28$1$1 Runnable on the activity's UI
 * thread.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class RenrenPhotoActivity$28$1 implements INetResponse {
   final RenrenPhotoActivity$28 handler;

   RenrenPhotoActivity$28$1(RenrenPhotoActivity$28 handler) {
      this.handler = handler;
   }

   @Override
   public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
      this.handler.activity.runOnUiThread(new RenrenPhotoActivity$28$1$1(this, jsonValue, iNetRequest));
   }
}
