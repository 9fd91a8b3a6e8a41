/*
 * Runnable run on the UI thread after a like result. It resets the mini publisher's like button
 * from the activity's publisherMode and then re-enables the publisher.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$PhotoLikeUpdater$1 implements Runnable
{
	final private RenrenPhotoActivity$PhotoLikeUpdater updater;

	RenrenPhotoActivity$PhotoLikeUpdater$1(RenrenPhotoActivity$PhotoLikeUpdater updater){
		this.updater = updater;
	}
	
	 public void run()
     {
          updater.activity.miniPublisher.setLikeBtn(updater.activity.publisherMode);
          updater.activity.miniPublisher.setMiniPublisherEnabled(true);
     }
	
}
