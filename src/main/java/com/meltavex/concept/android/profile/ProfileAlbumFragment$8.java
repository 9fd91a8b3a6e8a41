/*
 * Shows or hides bottomList's load-more footer; setBottomFooter passes it to runOnUiThread2, and
 * callers pass whether the last reply reported more pages.
 */
package com.meltavex.concept.android.profile;

class ProfileAlbumFragment$8 implements Runnable {
   private ProfileAlbumFragment fragment;
   private boolean showFooter;

   ProfileAlbumFragment$8(ProfileAlbumFragment fragment, boolean showFooter) {
      this.fragment = fragment;
      this.showFooter = showFooter;
   }

   @Override
   public void run() {
      if(this.showFooter) {
         this.fragment.bottomList.setShowFooter();
      } else {
         this.fragment.bottomList.setHideFooter();
      }

   }
}
