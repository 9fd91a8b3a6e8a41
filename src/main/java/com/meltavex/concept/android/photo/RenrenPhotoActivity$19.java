/*
 * Page listener for the photo pager. On each selection it stores the new index in the pager and
 * asks the activity to load more photos when the page is near either end of the loaded range. It
 * then restarts a delayed message 1 to autoHideHandler.
 */
package com.meltavex.concept.android.photo;

import android.os.Message;
import android.support.v4.view.ViewPager;

class RenrenPhotoActivity$19 implements ViewPager.OnPageChangeListener {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$19(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public final void onPageSelected(int position) {
	this.activity.viewPager.setCurrentIndex(position);
	// Near either end of the loaded list, load more photos in that direction
	if (RenrenPhotoActivity.isNearHead(this.activity, position)) {
	    // Head is checked first through an else-if. A page near the head never starts a tail load,
	    // even when canLoadHead is false and the page is also near the tail.
	    if (RenrenPhotoActivity.canLoadHead(this.activity, this.activity.picsData.firstPage)) {
		String s = "in to head = " + position;
		RenrenPhotoActivity.loadMore(this.activity, 0);
	    }
	} else if (RenrenPhotoActivity.isNearTail(this.activity, position)
		&& RenrenPhotoActivity.canLoadTail(this.activity, this.activity.picsData.lastPage)) {
	    String s = "in to tail = " + position;
	    RenrenPhotoActivity.loadMore(this.activity, 1);
	}
	Message message = new Message();
	message.what = 1;
	message.arg1 = position;
	// Removing pending what-1 messages first means a fast swipe leaves only the last page's
	// message. That message arrives 200 ms after the final selection, with that page in arg1.
	this.activity.autoHideHandler.removeMessages(message.what);
	this.activity.autoHideHandler.sendMessageDelayed(message, 200);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
