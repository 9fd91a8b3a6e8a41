/*
 * Cancel-button listener for the password dialog that closes the whole photo viewer, not just the
 * dialog.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$22$2 implements View.OnClickListener {
    private RenrenPhotoActivity$22 parent;

    RenrenPhotoActivity$22$2(RenrenPhotoActivity$22 renrenPhotoActivity$22) {
	this.parent = renrenPhotoActivity$22;
    }

    @Override
    public void onClick(View view) {
	this.parent.activity.closeViewer();
    }
}
