/*
 * Runnable that shows the activity's info panel each time it runs.
 */
package com.meltavex.concept.android.photo;

class RenrenPhotoActivity$44 implements Runnable
{
    private RenrenPhotoActivity activity;
    
    RenrenPhotoActivity$44(RenrenPhotoActivity activity){
    	this.activity = activity;
    }
    
    
	public void run()
	{
		this.activity.showInfoPanel();
	}
}
