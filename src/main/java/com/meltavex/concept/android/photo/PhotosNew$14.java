/*
 * Moves the grid selection to the photo whose id is dataHolder.photoId, searching photoIds in
 * order.
 */
package com.meltavex.concept.android.photo;

class PhotosNew$14
implements Runnable {
    private PhotosNew owner;

    PhotosNew$14(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Returns early when there is no positive photo id or no id list.
        if (this.owner.dataHolder.photoId <= 0L || this.owner.dataHolder.photoIds == null) return;
        int index = 0;
        do {
            if (index >= this.owner.dataHolder.photoIds.size()) return;
            // The first matching index wins; for photoIds [5, 9, 12] and photoId 9 the grid
            // selects index 1. No match leaves the selection alone.
            if (this.owner.dataHolder.photoIds.get(index) == this.owner.dataHolder.photoId) {
                if (this.owner.photoGrid.isInTouchMode()) {
                    this.owner.photoGrid.requestFocusFromTouch();
                } else {
                    this.owner.photoGrid.requestFocus();
                }
                this.owner.photoGrid.setSelection(index);
                return;
            }
            ++index;
        } while (true);
    }
}
