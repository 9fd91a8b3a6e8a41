/*
 * Handles a failed album-list reply on the handler's thread: it may show the error view, hides the
 * footer and ends both loading indicators.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.android.R;

class ProfileAlbumFragment$5$2 implements Runnable {
   private ProfileAlbumFragment$5 outer;
   private JsonObject object;

   ProfileAlbumFragment$5$2(ProfileAlbumFragment$5 outer, JsonObject object) {
      this.outer = outer;
      this.object = object;
   }

   @Override
   public void run() {
      // The error view appears only if Methods.isSessionExpired holds and topAlbums is empty, so
      // albums already on screen stay visible after a failed load-more.
      if (Methods.isSessionExpired(this.object)) {
         if (outer.fragment.topAlbums != null && outer.fragment.topAlbums.size() == 0) {
            outer.fragment.topEmptyErrorView.showErrorRes(R.drawable.common_ic_wuwangluo,R.string.network_exception);
         }
      }
      // topPage is left unchanged, so the next load-more asks for the same page again.
      outer.fragment.setLoadingState(false);
      if (outer.fragment.topList != null) {
         outer.fragment.topList.refreshComplete();
         outer.fragment.topList.notifyLoadMoreComplete();
      }
   }
}
