/*
 * Callback for a reply carrying counts and like state. When Methods.checkResponse accepts the
 * reply, it stores the comment and share counts, fills likeData and rebuilds publisherMode. It
 * then posts PhotosNew$8$1 to push that mode to the mini publisher on the UI thread.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.android.like.LikeDataImpl;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$8 implements INetResponse {
    final PhotosNew photosNew;

    PhotosNew$8(PhotosNew photosNew) {
        this.photosNew = photosNew;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // Assumes the reply is a JSON object; any other JsonValue subtype throws
        // ClassCastException here.
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (Methods.checkResponse(iNetRequest, jsonObject)) {
            this.photosNew.commentCount = (int) jsonObject.getNum("comment_count");
            this.photosNew.shareCount = (int) jsonObject.getNum("share_count");
            if (this.photosNew.likeData == null) {
                this.photosNew.likeData = new LikeDataImpl();
            }
            PhotosNew.parseLikeData(jsonObject, this.photosNew.likeData);
            // Must come before the post below, because the posted runnable reads publisherMode.
            this.photosNew.publisherMode = this.photosNew.createPublisherMode();
            this.photosNew.runOnUiThread(new PhotosNew$8$1(this));
        }
    }
}
