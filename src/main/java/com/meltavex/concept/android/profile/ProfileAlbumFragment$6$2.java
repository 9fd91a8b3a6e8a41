package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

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
         if (outer.fragment.bottomPhotos != null && outer.fragment.bottomPhotos.size() == 0) {
            outer.fragment.bottomEmptyErrorView.showErrorRes(2130837891,2131165712);
         }
      }
      // After any failure the footer is hidden until the next successful response.
      outer.fragment.setBottomFooter(false);
      if (outer.fragment.bottomList != null) {
         outer.fragment.bottomList.refreshComplete();
         outer.fragment.bottomList.notifyLoadMoreComplete();
      }

   }
}
