/*
 * Applies one loaded page of photo data on the UI thread. It updates the album title, then passes
 * the id, URL, description and extra-info lists to updateAdapter. Finally it finishes the load by
 * direction: 0 restores the selection after an earlier page, 1 ends a later-page load, and -1
 * hides the loading bar.
 */
package com.meltavex.concept.android.photo;

import android.view.animation.AnimationUtils;

import java.util.List;
import com.meltavex.concept.android.R;
import android.view.View;

class PhotosNew$2
implements Runnable {
    private PhotosNew owner;
    private List photoIds;
    private List thumbUrls;
    private List largeUrls;
    private List descriptions;
    private List extraInfos;
    /**
     * direction is 0 for an earlier page, 1 for a later page and -1 for the current page; other
     * values only update the adapter.
     */
    private int direction;

    PhotosNew$2(PhotosNew owner, List photoIds, List thumbUrls, List largeUrls, List descriptions, List extraInfos, int direction) {
        this.owner = owner;
        this.photoIds = photoIds;
        this.thumbUrls = thumbUrls;
        this.largeUrls = largeUrls;
        this.descriptions = descriptions;
        this.extraInfos = extraInfos;
        this.direction = direction;
    }

    @Override
    public void run() {
        if (this.photoIds != null) {
            // The title is rebuilt only when photoIds is non-null, as albumName then "(",
            // photosCount, the resource suffix and ")", for example "Trip(12…)".
            this.owner.titleView.setText(this.owner.dataHolder.albumName + "(" + this.owner.dataHolder.photosCount + this.owner.getResources().getString(R.string.PhotosNew_java_1) + ")");
        }
        this.owner.updateAdapter(this.photoIds, this.thumbUrls, this.largeUrls, this.descriptions, this.extraInfos, this.direction);
        switch (this.direction) {
            default: {
                return;
            }
            case 0: {
                if (this.owner.photoGrid.isInTouchMode()) {
                    this.owner.photoGrid.requestFocusFromTouch();
                } else {
                    this.owner.photoGrid.requestFocus();
                }
                // After an earlier page is added, the selection moves 33 positions past the
                // current first visible one; with first visible 0 it selects 33. prevPageLoading
                // is then cleared.
                this.owner.photoGrid.setSelection(this.owner.photoGrid.getFirstVisiblePosition() + 33);
                this.owner.prevPageLoading = false;
                String log = "Request Front Success, currentHead=" + this.owner.dataHolder.firstPage;
                return;
            }
            case 1: {
                this.owner.nextPageLoading = false;
                String log = "Request Back Success, currentTail=" + this.owner.dataHolder.lastPage;
                return;
            }
            // Case -1 is the only one that leaves the switch, falling through to hide the loading
            // bar below.
            case -1: 
        }
        if (this.owner.loadingBar != null) {
            this.owner.loadingBar.startAnimation(AnimationUtils.loadAnimation(this.owner, R.anim.view_disappear));
            this.owner.loadingBar.setVisibility(View.GONE);
        }
        String log = "Request current Success,currentHead=" + this.owner.dataHolder.firstPage + ",currentTail=" + this.owner.dataHolder.lastPage;
    }
}
