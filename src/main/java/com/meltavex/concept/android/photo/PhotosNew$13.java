package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;
import com.meltavex.concept.android.ui.RenrenConceptDialog.Builder;

class PhotosNew$13
implements View.OnClickListener {
    final PhotosNew owner;

    PhotosNew$13(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Order matters: uiHandler receives the position, so indexes 0 to 3 map to these four
        // strings.
        String[] items = new String[]{this.owner.getString(2131166835), this.owner.getString(2131166017), this.owner.getString(2131165519), this.owner.getString(2131166014)};
        new RenrenConceptDialog.Builder(this.owner).setItems(items, new PhotosNew$13$1(this)).create().show();
    }
}
