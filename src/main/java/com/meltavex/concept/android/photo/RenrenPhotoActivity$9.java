/*
 * Click listener whose onClick does nothing, whichever view is clicked.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$9 implements View.OnClickListener 
{
	private RenrenPhotoActivity activity;
	
	RenrenPhotoActivity$9(RenrenPhotoActivity activity){
	}
	
	
	public void onClick(View v)
	{
	}
}
