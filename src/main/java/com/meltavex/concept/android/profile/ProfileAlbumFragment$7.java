/*
 * Shows or hides topList's load-more footer; setLoadingState passes it to runOnUiThread2 so the
 * footer changes on the UI thread.
 */
package com.meltavex.concept.android.profile;

class ProfileAlbumFragment$7 implements Runnable {
   private ProfileAlbumFragment fragment;
   private boolean showFooter;

   ProfileAlbumFragment$7(ProfileAlbumFragment fragment, boolean showFooter) {
      this.fragment = fragment;
      this.showFooter = showFooter;
   }

   @Override
   public void run() {
      if(this.showFooter) {
         this.fragment.topList.setShowFooter();//加载更多
      } else {
         this.fragment.topList.setHideFooter();
      }

   }
}
