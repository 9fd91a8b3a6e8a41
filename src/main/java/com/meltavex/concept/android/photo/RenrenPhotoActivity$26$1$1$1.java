/*
 * Runnable that raises the shown share count by one after a successful share. The new count is
 * stored in sharePhotoCommentModel.flags when the index is the comment-model index, and in
 * picsData.shareCounts otherwise. It is then pushed to both publishers.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$26$1$1$1 implements Runnable {
    private RenrenPhotoActivity$26$1$1 parent;

    RenrenPhotoActivity$26$1$1$1(RenrenPhotoActivity$26$1$1 renrenPhotoActivity$26$1$1) {
	this.parent = renrenPhotoActivity$26$1$1;
    }

    @Override
    public void run() {
	new StringBuilder("shareCunt before: ").append(
		this.parent.parent.parent.activity.publisherMode.getShareCount()).toString();
	// The count is taken from publisherMode, not from the stored list, so a shown count of 4
	// becomes 5 in the model and in both publishers.
	int count = this.parent.parent.parent.activity.publisherMode.getShareCount() + 1;
	if (RenrenPhotoActivity.isCommentModelIndex(this.parent.parent.parent.activity,
		this.parent.parent.parent.index)) {
	    this.parent.parent.parent.activity.sharePhotoCommentModel.flags = count;
	} else {
	    this.parent.parent.parent.activity.picsData.shareCounts.set(
		    this.parent.parent.parent.index, Integer.valueOf(count));
	}
	this.parent.parent.parent.activity.publisherMode.setShareCount(count);
	this.parent.parent.parent.activity.miniPublisher.setShareCount(count);
    }
}
