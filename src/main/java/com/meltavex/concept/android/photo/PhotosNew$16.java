/*
 * Sends the share text through ServiceProvider.sendInBackground when it receives message 0, using
 * the source and owner ids fixed at construction. The response goes to PhotosNew$16$1, which
 * handles it and may bump the share count. Messages with other what values are ignored.
 */
package com.meltavex.concept.android.photo;

import android.os.Handler;
import android.os.Message;

import com.meltavex.concept.android.newsfeed.xiang.XiangModel;
import com.meltavex.concept.android.service.ServiceProvider;

class PhotosNew$16
extends Handler {
    final PhotosNew owner;
    private long sourceId;
    private long ownerId;

    PhotosNew$16(PhotosNew owner, long sourceId, long ownerId) {
        this.owner = owner;
        this.sourceId = sourceId;
        this.ownerId = ownerId;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                String text = (String)message.obj;
                PhotosNew$16$1 listener = new PhotosNew$16$1(this);
                XiangModel xiangModel = this.owner.buildXiangModel();
                // The XiangModel JSON is attached only when buildXiangModel returns a model;
                // otherwise null is passed.
                String xiangJson = xiangModel != null ? xiangModel.toJson().toString() : null;
                // The call passes 0 both here and to buildShareParams, where PhotosNew$17 passes 1
                // and no XiangModel JSON.
                ServiceProvider.sendInBackground(xiangJson, this.sourceId, this.ownerId, 8, 0, text, null, 0L, 0L, null, false, listener, this.owner.buildShareParams(0));
            }
        }
    }
}
