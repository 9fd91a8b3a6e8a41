/*
 * Saves the mini publisher's draft text under a key built from the album and user ids.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.MiniPublisherDraftDAO;
import com.meltavex.concept.android.miniPublisher.MiniPublisherMode;

class PhotosNew$21
implements MiniPublisherMode.onSaveModeListener {
    private PhotosNew owner;

    PhotosNew$21(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onSaveMode(String text) {
        MiniPublisherDraftDAO draftDao = new MiniPublisherDraftDAO();
        // The key joins the two ids as decimal strings; albumId 12 and userId 345 give "12345".
        String draftKey = String.valueOf(this.owner.dataHolder.albumId) + String.valueOf(this.owner.dataHolder.userId);
        draftDao.insertDraft(RenrenApplication.getApplication(), draftKey, text);
    }
}
