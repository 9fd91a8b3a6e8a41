/*
 * Keeps the two tab checkboxes in step with the pager: when a page is selected, page 0 checks the
 * first tab and any other position checks the second, unchecking the other one.
 */
package com.meltavex.concept.android.profile;

import android.support.v4.view.ViewPager;

class ProfileAlbumFragment$1 implements ViewPager.OnPageChangeListener {
   
   private ProfileAlbumFragment fragment;

   ProfileAlbumFragment$1(ProfileAlbumFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onPageSelected(int position) {
      // Only positions 0 and 1 occur, since the pager adapter reports two pages.
      if(position == 0) {
         this.fragment.firstTabCheck.setChecked(true);
         this.fragment.secondTabCheck.setChecked(false);
      } else {
         this.fragment.firstTabCheck.setChecked(false);
         this.fragment.secondTabCheck.setChecked(true);
      }

   }

   @Override
   public final void onPageScrolled(int position, float offset, int offsetPixels) {
   }

   @Override
   public final void onPageScrollStateChanged(int state) {
   }
}
