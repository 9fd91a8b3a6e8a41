/*
 * Handles the mini publisher's cool-emotion send for one photo by logging a reply statistic and
 * then sending the photo comment.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;
import com.meltavex.concept.android.statisticsLog.StatisticsManager;

class  RenrenPhotoActivity$40
implements MiniPublisherMode.onSendCoolEmotionListener
{
	
	/**
	 * Index into picsData.photoIds, captured when the listener was built; it must still be valid
	 * when the send fires.
	 */
	private int position;

	private RenrenPhotoActivity activity;
	
	RenrenPhotoActivity$40(
			RenrenPhotoActivity           activity, 
			int                           position) {
		super();
		this.activity = activity;
		this.position = position;
	}
	
	
	@Override
	public final void onSendCoolEmotion(MiniPublisherMode mode) {
	
		StatisticsManager.logReply(1, 1,
				String.valueOf(280),
				String.valueOf((activity.picsData.photoIds.get(position))),
				String.valueOf(0),
				String.valueOf(activity.picsData.albumId));
	   
		activity.sendPhotoComment(mode,position);
	}
}
