/*
 * Click listener that closes the photo viewer, first setting a result when the viewer is in select
 * mode 1.
 */
package com.meltavex.concept.android.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.app.Activity;

class RenrenPhotoActivity$16 implements View.OnClickListener {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$16(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void onClick(View view) {
	// In mode 1 the photo at the pager's current index becomes picsData.photoId. selectMode is
	// reset to -1 before parcelling, so the caller receives -1 in the picsData returned as
	// RESULT_OK under pics_data_holder. Other modes close without setting a result here.
	if (this.activity.picsData.selectMode == 1) {
	    Intent intent = new Intent();
	    Bundle bundle = new Bundle();
	    this.activity.picsData.selectMode = -1;
	    this.activity.picsData.photoId = this.activity.picsData.photoIds
		    .get(this.activity.viewPager.getCurrentIndex()).longValue();
	    bundle.putParcelable("pics_data_holder", this.activity.picsData);
	    intent.putExtras(bundle);
	    this.activity.setResult(Activity.RESULT_OK, intent);
	}
	this.activity.closeViewer();
    }
}
