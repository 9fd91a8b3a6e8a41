/*
 * Handler that turns a message carrying comment text into an add-photo-comment request for one
 * photo. The user id, photo id and page index are captured at construction, and the reply goes to
 * a RenrenPhotoActivity$28$1 listener.
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;

class RenrenPhotoActivity$28 extends Handler {
   final RenrenPhotoActivity activity;
   private long userId;
   private long photoId;
   private int index;

   RenrenPhotoActivity$28(RenrenPhotoActivity activity, long userId, long photoId, int index) {
      super();
      this.activity = activity;
      this.userId = userId;
      this.photoId = photoId;
      this.index = index;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 0:
         // message.obj must be a String or null. Null text sends nothing, and arg1 is passed to
         // the request unchanged.
         String comment = (String)message.obj;
         if (comment != null) {
            RenrenPhotoActivity$28$1 listener = new RenrenPhotoActivity$28$1(this);
            // The stat flag argument is true when the voice id stored for this index is zero or
            // negative.
            ServiceProvider.addPhotoComment(0L, this.photoId, this.userId, 0L, comment, message.arg1, listener, false, Methods.buildStatParamsWithFlag(VarComponent.getActivity(), 0, this.activity.picsData.voiceIds.get(this.index) <= 0L, 0), this.activity.buildCommentParams(comment));
         }
      default:
      }
   }
}
