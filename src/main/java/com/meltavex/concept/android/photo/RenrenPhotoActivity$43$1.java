/*
 * Runs on the UI thread with a like request's response and turns it into a toast plus a state
 * update. A null or non-JsonObject response is ignored. Error codes -99 and -97 show the
 * like-added toast and 200 shows the update-required toast. For any other code, checkResponse must
 * accept the response before its result field is read.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class  RenrenPhotoActivity$43$1
   implements Runnable
{

   final private INetRequest         request;

   final private JsonValue           response;

   /**
    * Supplies the activity and the photo position captured when the request was made.
    */
   final private RenrenPhotoActivity$43 owner;

   RenrenPhotoActivity$43$1(
         final RenrenPhotoActivity$43     owner,
         final JsonValue                  response,
         final INetRequest                request) {

      super();
      this.owner    = owner;
      this.response = response;
      this.request  = request;
   }


   @Override
   public void run()
   {
      if (response != null && response instanceof JsonObject)
      {
          JsonObject result = (JsonObject)response;

         int errCode = (int)result.getNum("error_code");

         if (errCode == -99 || errCode == -97)
         {
            Methods.showToast(this.owner.activity.getResources().getString(R.string.like_add_success), false);
         }
         else if (errCode == 200)
         {
            Methods.showToast(this.owner.activity.getResources().getString(R.string.like_not_support_please_update), false);
         }
         else if (Methods.checkResponse(request, result))
         {
            // A result of 1 counts as a successful like; any other value shows the failure toast
            // instead.
            int resultCode = (int)result.getNum("result");

            if (resultCode == 1)
            {
               if (this.owner.activity.picsData.likeCounts != null
                     && this.owner.activity.picsData.likeCounts.size() >= 0)
               {

                  // For a shared photo the increment goes to its comment count, held in sharePhotoCommentModel.status;
                  // otherwise likeCounts at the captured position grows by one, e.g. 4 becomes 5.
                  if (this.owner.activity.isSharePhotoAt(this.owner.activity.getCurrentIndex()))
                  {

                     this.owner.activity.sharePhotoCommentModel.status++;

                  }
                  else
                  {

                     this.owner.activity.picsData.likeCounts.set(this.owner.position, this.owner.activity.picsData.likeCounts.get(
                           this.owner.position).intValue() + 1);
                  }

               }
               Methods.showToast(this.owner.activity.getResources().getString(R.string.already_like), true);

                  // After the count changes, the mini publisher mode is rebuilt for the captured
                  // position, installed and enabled.
                  MiniPublisherMode mode = this.owner.activity.buildMiniPublisher(this.owner.position);

                  this.owner.activity.miniPublisher.setMiniPublisherMode(mode);
                  this.owner.activity.miniPublisher.setMiniPublisherEnabled(true);

            }
            else
            {
               Methods.showToast(this.owner.activity.getResources().getString(R.string.unlike_fail), true);
            }
         }
      }

   }
}
