/*
 * Click handler for an ordinary photo cell: it opens the photo viewer at the clicked photo,
 * passing the fragment's user, the photo's album id and title, and the tapped view.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.photo.RenrenPhotoActivity;

class ProfileAlbumFragment$InnerGridAdapter$1 implements View.OnClickListener {
   private ProfileAlbumFragment$InnerGridAdapter adapter;
   private ProfileAlbumFragment$TimePhotoInfo info;

   ProfileAlbumFragment$InnerGridAdapter$1(ProfileAlbumFragment$InnerGridAdapter adapter, ProfileAlbumFragment$TimePhotoInfo info) {
      this.adapter = adapter;
      this.info = info;
   }

   @Override
   public void onClick(View view) {//查看照片大图
      // The listener is built fresh in each getView, so a recycled cell opens the photo it now
      // shows.
      RenrenPhotoActivity.launchPhotoWithTitle(
            this.adapter.fragment.activity, this.adapter.fragment.userId, this.adapter.fragment.userName, this.info.albumId,
            this.info.albumTitle, this.info.photoId, 0, "",
            view);
   }
}
