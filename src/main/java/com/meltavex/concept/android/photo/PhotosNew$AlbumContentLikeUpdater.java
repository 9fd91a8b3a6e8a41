/*
 * Like updater for album content: it keeps the like-state handling of AbsLikeUiUpdater and, after
 * each setLiked call, posts a runnable so the mini publisher's like button is redrawn on the UI
 * thread.
 */
package com.meltavex.concept.android.photo;

import android.app.Activity;

import com.meltavex.concept.android.like.AbsLikeUiUpdater;
import com.meltavex.concept.android.like.LikeData;

public class PhotosNew$AlbumContentLikeUpdater extends AbsLikeUiUpdater {
    final PhotosNew photosNew;

    public PhotosNew$AlbumContentLikeUpdater(PhotosNew photosNew, LikeData likeData, Activity activity) {
        super(likeData, null, activity);
        this.photosNew = photosNew;
    }

    @Override
    public final void setLiked(boolean liked) {
        super.setLiked(liked);
        runOnUiThread(new PhotosNew$AlbumContentLikeUpdater$1(this));
    }
}
