/*
 * Runnable that recomputes the caption layout; the caption handler posts it with a 500 ms delay.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$5$1 implements Runnable
{
	final private RenrenPhotoActivity$5 owner;
	
	RenrenPhotoActivity$5$1(RenrenPhotoActivity$5 owner){
		this.owner = owner;
	}
	
	
	public void run()
	{
		this.owner.activity.updateCaptionLayout();
	}
}
