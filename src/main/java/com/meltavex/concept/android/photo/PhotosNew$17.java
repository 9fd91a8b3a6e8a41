/*
 * Sends the text in message 0's obj through ServiceProvider.sendInBackground with the captured
 * source and owner ids, routing the reply to PhotosNew$17$1. Messages with other what values are
 * ignored.
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.service.ServiceProvider;

class PhotosNew$17
extends Handler {
    final PhotosNew owner;
    private long sourceId;
    private long ownerId;

    PhotosNew$17(PhotosNew owner, long sourceId, long ownerId) {
        this.owner = owner;
        this.sourceId = sourceId;
        this.ownerId = ownerId;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                String text = (String)message.obj;
                PhotosNew$17$1 listener = new PhotosNew$17$1(this);
                // Compared with PhotosNew$16, this send carries no XiangModel JSON and passes 1 in
                // place of 0, both in the call and to buildShareParams.
                ServiceProvider.sendInBackground(null, this.sourceId, this.ownerId, 8, 1, text, null, 0L, 0L, null, false, listener, this.owner.buildShareParams(1));
            }
        }
    }
}
