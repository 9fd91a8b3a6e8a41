/*
 * Handler that drives the save-progress UI from message codes. Code 0 starts a save, 1 reports
 * progress, 2 and 3 end it with success or failure, and 4 shows an error toast. isInfoHidden is
 * set by code 0 and cleared by codes 2, 3 and 4. Codes outside 0–4 are ignored.
 */
package com.meltavex.concept.android.photo;

import android.os.Message;
import android.view.View;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;

class RenrenPhotoActivity$46 extends  android.os.Handler  
{

final RenrenPhotoActivity activity;

RenrenPhotoActivity$46(RenrenPhotoActivity activity){
	this.activity = activity;
}

@Override
public void handleMessage(Message msg)
{
	switch ( msg.what ) {

	// Loading
	case 0:
		activity.isInfoHidden = true;
		activity.setUploadState(false);
		activity.bottomPanel.setVisibility(View.VISIBLE);
		// With a max of 100, arg1 in message 1 is read as a percentage; for example, 40 fills the
		// bar to 40%.
		activity.loadingProgress.setMax(100);
		activity.loadingProgress.setProgress(0);
		break;

	// Loading progress
	case 1:
		activity.loadingProgress.setProgress( msg.arg1 );
		break;

	// Loading completed
	case 2:
		Methods.showToast(RenrenApplication.instance.getResources().getString(R.string
				.save_complete)+RenrenPhotoActivity.SAVE_DIR, true);
		activity.isInfoHidden = false;
		activity.loadingProgress.setProgress(100);
		// The bar is set to 100 first and the panel is hidden 100 ms later, so the full bar shows
		// briefly.
		activity.bottomPanel.postDelayed(new RenrenPhotoActivity$46$1(this), 100);
		break;

	// Failed to load
	case 3:
		activity.isInfoHidden = false;
		activity.bottomPanel.setVisibility( View.GONE );
		Methods.showToast(RenrenApplication.instance.getResources().getString(R.string
				.save_failed), false);
		break;

	case 4:
		activity.isInfoHidden = false;
		Methods.showToast(RenrenApplication.instance.getResources().getString(R.string
				.user_crowd_management_error), true);
		break;

	}

}
}
