/*
 * Runnable posted by the save-progress handler that hides the bottom panel shortly after a save
 * completes.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$46$1 implements Runnable
{
	
	final private RenrenPhotoActivity$46 owner;
	
	RenrenPhotoActivity$46$1(RenrenPhotoActivity$46 owner){
		this.owner = owner;
	}
	
	public void run()
	{
		this.owner.activity.bottomPanel.setVisibility(View.GONE);
	}
}
