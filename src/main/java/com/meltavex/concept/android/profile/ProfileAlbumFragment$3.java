/*
 * Handles pull-down and load-more on topList by requesting album pages through the data helper,
 * with replies going to topResponse.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.view.ScrollOverListView.OnPullDownListener;

class ProfileAlbumFragment$3 implements OnPullDownListener {
   private ProfileAlbumFragment fragment;

   ProfileAlbumFragment$3(ProfileAlbumFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {//刷新，从第一页重新开始
      // The flag tells the reply runnable to clear topAlbums before adding the new albums, and
      // page 1 restarts paging.
      this.fragment.topRefreshing = true;
      this.fragment.topPage = 1;
      this.fragment.dataHelper.requestAlbums(this.fragment.userId, this.fragment.topPage, this.fragment.pageSize, this.fragment.topResponse, false);
   }

   @Override
   public final void onLoadMore() {//不刷新，直接加载更多
      // topPage is not changed here, because each successful reply has already advanced it to the
      // next page to fetch.
      this.fragment.topRefreshing = false;
      this.fragment.dataHelper.requestAlbums(this.fragment.userId, this.fragment.topPage, this.fragment.pageSize, this.fragment.topResponse, false);
   }
}
