/*
 * Handles a tap on one album cell: an empty album shows a toast, otherwise the photo viewer opens
 * for that album.
 */
package com.meltavex.concept.android.profile;

import android.view.View;

import com.meltavex.concept.android.photo.PhotosNew;
import com.meltavex.concept.android.profile.info.NewAlbumInfo;
import com.meltavex.concept.android.utils.Methods;

class ProfileAlbumAdapter$1 implements View.OnClickListener {
    private NewAlbumInfo album;
    private ProfileAlbumAdapter adapter;

    ProfileAlbumAdapter$1(ProfileAlbumAdapter adapter, NewAlbumInfo album) {
        this.adapter = adapter;
        this.album = album;
    }

    @Override
    public void onClick(View v) {
        if (album.size == 0) {
            Methods.showToast("该相册中没有照片", false);
        } else {
            // Passes the album's owner id, the adapter's userId, and the album id and title; the
            // remaining arguments are fixed values.
            PhotosNew.launchPhotos(adapter.activity, album.userId, adapter.userId, album.albumId, 0L, album.title, null, null, null, null,
                    null, null, null, 1, null, 0, 0, -100);
        }
    }
}
