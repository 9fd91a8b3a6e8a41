/*
 * Click listener that opens the activity's more menu through showMoreMenu on every click.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$17 implements View.OnClickListener {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$17(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void onClick(View view) {
	this.activity.showMoreMenu();
    }
}
