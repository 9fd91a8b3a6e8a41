/*
 * Click handler for the last grid cell, which stands for the rest of the album: it opens that
 * album's photo list by the cell's album id and title and does not use the photo id.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.photo.PhotosNew;

class ProfileAlbumFragment$InnerGridAdapter$2 implements View.OnClickListener {
   private ProfileAlbumFragment$InnerGridAdapter adapter;
   private ProfileAlbumFragment$TimePhotoInfo info;

   ProfileAlbumFragment$InnerGridAdapter$2(ProfileAlbumFragment$InnerGridAdapter adapter, ProfileAlbumFragment$TimePhotoInfo info) {
      this.adapter = adapter;
      this.info = info;
   }

   @Override
   public void onClick(View view) {//查看这个相册的更多照片
      // Any photo of the album would serve here, since the parsers give every photo the same
      // albumId and albumTitle as its album.
      PhotosNew.launchPhotos(
            this.adapter.fragment.activity, this.adapter.fragment.userId, this.adapter.fragment.userName,
            this.info.albumId, 0L, this.info.albumTitle, null, null, null, null, null, null, null, 1, null, 0, 0, -100);
   }
}
