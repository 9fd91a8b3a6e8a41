/*
 * Keeps the viewer in step with the pager: on each page selection it updates the position label,
 * requests more album pages near either end, refreshes the publisher bar for the new photo and
 * stores the index as currentIndex.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.support.v4.view.ViewPager;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.R;

class LbsGroupPhotoNew$7 implements ViewPager.OnPageChangeListener {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$7(LbsGroupPhotoNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int index) {
        // The label is 1-based and counts from offset, so offset 20 and index 0 show 21.
        this.owner.countText.setText(this.owner.activity.getString(R.string.lbs_group_album_photo_index, Integer.valueOf((this.owner.offset + index) + 1), Integer.valueOf(this.owner.totalCount)));
        // With 30 loaded entries, index 27 leaves 3, so loadAlbumPage(2) runs; the near-start
        // request fires only when the end check does not.
        if (this.owner.albumInfos.size() - index < 4) {
            this.owner.loadAlbumPage(2);
        } else if (index < 4) {
            this.owner.loadAlbumPage(1);
        }
        MiniPublisherMode createPublisherMode = this.owner.createPublisherMode(index);
        this.owner.publisherView.setMiniPublisherMode(createPublisherMode);
        this.owner.publisherView.setLikeBtn(createPublisherMode);
        this.owner.publisherView.setMiniPublisherEnabled(true);
        this.owner.currentIndex = index;
        this.owner.notifyPositionChanged(index);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
