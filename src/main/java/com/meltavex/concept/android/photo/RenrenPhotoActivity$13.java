/*
 * Click listener that forwards every click to the static handleActionClick, passing the activity
 * captured at construction.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$13 implements View.OnClickListener {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$13(RenrenPhotoActivity renrenPhotoActivity) {
	this.activity = renrenPhotoActivity;
    }

    @Override
    public void onClick(View view) {
	RenrenPhotoActivity.handleActionClick(this.activity);
    }
}
