/*
 * Click listener that forwards every click to the static handleToggleClick, passing the activity
 * captured at construction.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$14 implements View.OnClickListener {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$14(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void onClick(View view) {
	RenrenPhotoActivity.handleToggleClick(this.activity);
    }
}
