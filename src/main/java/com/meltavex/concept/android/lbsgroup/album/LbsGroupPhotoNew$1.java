/*
 * Handles option-menu actions as messages on the owner's handler. Code 0 saves the current image,
 * 1 sends a delete request for the photo shown in the pager, 2 opens the group's album photo list
 * and 6 dismisses the options dialog. Any other code is ignored.
 */
package com.meltavex.concept.android.lbsgroup.album;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.lbsgroup.album.parser.AlbumInfo;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.net.INetResponse;

class LbsGroupPhotoNew$1 extends Handler {
    final LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$1(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.owner.saveCurrentImage();
                return;
            case 1:
                INetResponse deleteResponse = new LbsGroupPhotoNew$1$1(this);
                // The response handler later removes owner.currentIndex from the list, so this
                // relies on that index matching the pager's current item.
                AlbumInfo albumInfo = (AlbumInfo) this.owner.albumInfos.get(this.owner.photoPager.getCurrentItem());
                ServiceProvider.deleteGroupPhoto(albumInfo.groupId, albumInfo.albumId, albumInfo.photoId, deleteResponse);
                return;
            case 2:
                LbsGroupPhotosNewFragment.startByGroupId(this.owner.activity, this.owner.groupId, String.valueOf(this.owner.albumId), this.owner.albumName);
                return;
            case 6:
                this.owner.optionsDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
