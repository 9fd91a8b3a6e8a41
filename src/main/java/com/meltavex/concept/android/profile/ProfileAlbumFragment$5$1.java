/*
 * Applies a successful album-list reply to the second pager page on the handler's thread: it
 * replaces or extends topAlbums, advances topPage, updates the footer and adapter, and ends the
 * list's loading indicators.
 */
package com.meltavex.concept.android.profile;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

class ProfileAlbumFragment$5$1 implements Runnable {
   private ProfileAlbumFragment$5 outer;
   private ArrayList albums;
   private boolean hasMore;

   ProfileAlbumFragment$5$1(ProfileAlbumFragment$5 outer, ArrayList albums, boolean hasMore) {
      this.outer = outer;
      this.albums = albums;
      this.hasMore = hasMore;
   }

   @Override
   public void run() {
      //topRefreshing为true时是刷新，先清空旧数据
      if(outer.fragment.topRefreshing && outer.fragment.topAlbums!=null) outer.fragment.topAlbums.clear();
      // The count goes up after the clear, so a refresh ends with topPage at 2: page 1 was just
      // fetched, and the next load-more asks for page 2.
      outer.fragment.topPage++;
      if (outer.fragment.topAlbums != null) {
         outer.fragment.topAlbums.addAll(this.albums);
         outer.fragment.setLoadingState(this.hasMore);//加载更多
         outer.fragment.topAdapter.setAlbums(outer.fragment.topAlbums);//更新适配器
         if (outer.fragment.topAlbums.size() == 0) {
            outer.fragment.topEmptyErrorView.showErrorRes(R.drawable.common_ic_wuzhaopian,R.string.common_no_pics);//无数据
         }
      }else {
         outer.fragment.topEmptyErrorView.showErrorRes(R.drawable.common_ic_wuzhaopian,R.string.common_no_pics);
      }
      // Both the refresh and the load-more indicators are ended, so whichever one the user started
      // stops.
      if (outer.fragment.topList != null) {
         outer.fragment.topList.refreshComplete();
         outer.fragment.topList.notifyLoadMoreComplete();
      }
   }
}
