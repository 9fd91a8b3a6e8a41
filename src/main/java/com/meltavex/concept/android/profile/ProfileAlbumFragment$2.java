package com.meltavex.concept.android.profile;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Exactly two pages, and both are always the fragment's own layouts. Position 0 maps to
 * bottomListLayout and 1 to topListLayout in both instantiate and destroy.
 */
class ProfileAlbumFragment$2 extends PagerAdapter {
   private ProfileAlbumFragment fragment;

   ProfileAlbumFragment$2(ProfileAlbumFragment fragment) {
   this.fragment = fragment;
   }

   @Override
   public final int c() {
      return 2;
   }

   @Override
   public final boolean a(View view, Object object) {
      // The page object is the layout view itself.
      return view == object;
   }

   @Override
   public final Object a(View container, int position) {
      LinearLayout layout;
      if(position == 0) {
         layout = this.fragment.bottomListLayout;
      } else {
         layout = this.fragment.topListLayout;
      }

      ((ViewPager)container).addView(layout);
      return layout;
   }

   @Override
   public final void b(View container, int position) {
      LinearLayout layout;
      if(position == 0) {
         layout = this.fragment.bottomListLayout;
      } else {
         layout = this.fragment.topListLayout;
      }

      ((ViewPager)container).removeView(layout);
   }

   // 每一页第一次出现时触发一次加载
   @Override
   public final void a(int position) {
      // The flag is set before refresh, so later calls for the same page never load again. The
      // index is the position, valid only for 0 and 1.
      if(!this.fragment.pageLoaded[position] && position == 0) {
         this.fragment.pageLoaded[position] = true;
         this.fragment.bottomList.refresh();
      }

      if(!this.fragment.pageLoaded[position] && position == 1) {
         this.fragment.pageLoaded[position] = true;
         this.fragment.topList.refresh();
      }

   }
}
