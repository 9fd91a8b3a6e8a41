/*
 * Applies a parsed profile-feed reply to the first pager page on the handler's thread: it extends
 * bottomPhotos, or replaces it after a refresh, then advances bottomPage and ends the list's
 * loading indicators.
 */
package com.meltavex.concept.android.profile;

import java.util.ArrayList;
import com.meltavex.concept.android.R;

class ProfileAlbumFragment$6$1 implements Runnable {
   private ProfileAlbumFragment$6 outer;
   private ArrayList albums;
   private boolean hasMore;

   ProfileAlbumFragment$6$1(ProfileAlbumFragment$6 outer, ArrayList albums, boolean hasMore) {
      this.outer = outer;
      this.albums = albums;
      this.hasMore = hasMore;
   }

   @Override
   public void run() {
      if (outer.fragment.bottomRefreshing && outer.fragment.bottomPhotos != null) outer.fragment.bottomPhotos.clear();//刷新时先清空当前适配器中存在的内容
      outer.fragment.bottomPage++;//底部当前页数
      if (outer.fragment.bottomPhotos != null) {
         // bottomAdapter reads bottomPhotos directly, so changing the list and calling
         // notifyDataSetChanged is all it needs; topAdapter, by contrast, is handed its list
         // through setAlbums.
         outer.fragment.bottomPhotos.addAll(albums);
         outer.fragment.setBottomFooter(hasMore);//根据hasMore设置加载更多
         outer.fragment.bottomAdapter.notifyDataSetChanged();//更新适配器
         if (outer.fragment.bottomPhotos.size() == 0) {//如果没有任何数据
            outer.fragment.bottomEmptyErrorView.showErrorRes(R.drawable.common_ic_wuzhaopian,R.string.common_no_pics);
         }
      }else {
         outer.fragment.bottomEmptyErrorView.showErrorRes(R.drawable.common_ic_wuzhaopian,R.string.common_no_pics);//如果说整个bottomPhotos为空
      }
      // Both indicators are ended, so whichever gesture started the load stops.
      if (outer.fragment.bottomList != null) {
         outer.fragment.bottomList.refreshComplete();
         outer.fragment.bottomList.notifyLoadMoreComplete();
      }
   }
}
