/*
 * Hides the activity's progress bar and transition image, then passes null to the application's
 * setCachedBitmap so the cached bitmap is dropped.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.base.RenrenApplication;

class RenrenPhotoActivity$45 implements Runnable
{
	
	private RenrenPhotoActivity activity;
	private RenrenApplication application;

    RenrenPhotoActivity$45(RenrenPhotoActivity activity, RenrenApplication application)
    {
    	this.activity = activity;
    	this.application = application;
    }
    
	public void run()
	{
        activity.progressBar.setVisibility( View.GONE );
        activity.transitionImage.setVisibility( View.GONE );
        
        application.setCachedBitmap(null);
	}
}
