/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

class RenrenPhotoActivity$11 implements View.OnClickListener {
    private RenrenPhotoActivity activity;

    RenrenPhotoActivity$11(RenrenPhotoActivity renrenPhotoActivity) {
    }

    @Override
    public void onClick(View view) {
    }
}
