/*
 * Refreshes the photo viewer on the UI thread after a delete succeeds. It lowers the total count,
 * rebinds the pager to the shortened list, reselects the clamped current index, reapplies the
 * current configuration and rewrites the position label.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.R;

class LbsGroupPhotoNew$1$1$1 implements Runnable {
    private LbsGroupPhotoNew$1$1 deleteResponse;

    LbsGroupPhotoNew$1$1$1(LbsGroupPhotoNew$1$1 lbsGroupPhotoNew$1$1) {
        this.deleteResponse = lbsGroupPhotoNew$1$1;
    }

    @Override
    public void run() {
        // This must run after the photo was removed from albumInfos, so the count and the list
        // size fall together.
        this.deleteResponse.handler.owner.totalCount = this.deleteResponse.handler.owner.totalCount - 1;
        this.deleteResponse.handler.owner.pagerAdapter.setAlbumInfos(this.deleteResponse.handler.owner.albumInfos);
        this.deleteResponse.handler.owner.photoPager.setCurrentItem(this.deleteResponse.handler.owner.currentIndex);
        this.deleteResponse.handler.owner.onConfigurationChanged(this.deleteResponse.handler.owner.getResources().getConfiguration());
        // The label shows a 1-based position across the whole album. For example, offset 20 and
        // currentIndex 3 read as 24 out of totalCount.
        this.deleteResponse.handler.owner.countText.setText(this.deleteResponse.handler.owner.activity.getString(R.string.ablum_photo_view_index, new Object[]{Integer.valueOf((this.deleteResponse.handler.owner.currentIndex + this.deleteResponse.handler.owner.offset) + 1), Integer.valueOf(this.deleteResponse.handler.owner.totalCount)}));
    }
}
