/*
 * Handles pull-down and load-more on bottomList by requesting profile-feed pages of 8 albums for
 * userId, with replies going to bottomResponse.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;

class ProfileAlbumFragment$4 implements OnPullDownListener {
   private ProfileAlbumFragment fragment;

   ProfileAlbumFragment$4(ProfileAlbumFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      // Refreshing makes the reply clear bottomPhotos first; load-more keeps bottomPage as the
      // last successful reply left it, so the next page is fetched.
      this.fragment.bottomRefreshing = true;
      this.fragment.bottomPage = 1;
      this.fragment.dataHelper.requestProfileFeed(this.fragment.userId, this.fragment.bottomPage, 8, 6, this.fragment.bottomResponse, false);
   }

   @Override
   public final void onLoadMore() {
      this.fragment.bottomRefreshing = false;
      this.fragment.dataHelper.requestProfileFeed(this.fragment.userId, this.fragment.bottomPage, 8, 6, this.fragment.bottomResponse, false);
   }
}
