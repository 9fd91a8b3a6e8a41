/*
 * Handles a failed profile-feed reply on the handler's thread, in the same way as the album-list
 * failure path but for the first pager page.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.android.R;

class ProfileAlbumFragment$6$2 implements Runnable {
   private ProfileAlbumFragment$6 outer;
   private JsonObject object;

   ProfileAlbumFragment$6$2(ProfileAlbumFragment$6 outer, JsonObject object) {
      this.outer = outer;
      this.object = object;
   }

   @Override
   public void run() {
      if (Methods.isSessionExpired(this.object)) {
         // The error view replaces the list only when Methods.isSessionExpired holds and no albums
         // are shown; bottomPage stays as it was, so load-more retries the same page.
         if (outer.fragment.bottomPhotos != null && outer.fragment.bottomPhotos.size() == 0) {
            outer.fragment.bottomEmptyErrorView.showErrorRes(R.drawable.common_ic_wuwangluo,R.string.network_exception);
         }
      }
      outer.fragment.setBottomFooter(false);
      if (outer.fragment.bottomList != null) {
         outer.fragment.bottomList.refreshComplete();
         outer.fragment.bottomList.notifyLoadMoreComplete();
      }

   }
}
