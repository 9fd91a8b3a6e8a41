/*
 * Confirm-button listener for the password dialog. It stores the entered text as
 * picsData.password, fetches the photo list again and dismisses the dialog.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

class RenrenPhotoActivity$22$1 implements View.OnClickListener {
    private RenrenConceptDialog dialog;
    private RenrenPhotoActivity$22 parent;

    RenrenPhotoActivity$22$1(RenrenPhotoActivity$22 renrenPhotoActivity$22,
	    RenrenConceptDialog renrenConceptDialog) {
	this.parent = renrenPhotoActivity$22;
	this.dialog = renrenConceptDialog;
    }

    @Override
    public void onClick(View view) {
	String password = this.dialog.getInputText();
	// A null input keeps the dialog open and changes nothing, while an empty string is still
	// accepted and sent.
	if (password != null) {
	    this.parent.activity.picsData.password = password;
	    this.parent.activity.fetchPhotoList();
	    this.dialog.dismiss();
	}
    }
}
