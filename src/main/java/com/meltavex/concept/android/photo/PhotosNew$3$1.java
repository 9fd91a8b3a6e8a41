/*
 * Confirms the album password dialog. The entered text becomes dataHolder.password, the album
 * reloads, and the dialog closes.
 */
package com.meltavex.concept.android.photo;

import android.view.View;

import com.meltavex.concept.android.ui.RenrenConceptDialog;

class PhotosNew$3$1
implements View.OnClickListener {
    private PhotosNew$3 parent;
    private RenrenConceptDialog dialog;

    PhotosNew$3$1(PhotosNew$3 parent, RenrenConceptDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String text = this.dialog.getInputText();
        // A null input returns early, leaving the dialog open and the album not reloaded.
        if (text == null) {
            return;
        }
        this.parent.photosNew.dataHolder.password = text;
        this.parent.photosNew.loadAlbum();
        this.dialog.dismiss();
    }
}
