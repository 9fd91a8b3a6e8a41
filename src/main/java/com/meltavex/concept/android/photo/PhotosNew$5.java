/*
 * Network callback for a photo-list request that hands the request and JSON reply to
 * PhotosNew.handlePhotoListResponse with mode -1, the value ImageAdapter.setData treats as
 * replacing its lists.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$5 implements INetResponse {
    private PhotosNew photosNew;

    PhotosNew$5(PhotosNew photosNew) {
        this.photosNew = photosNew;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.photosNew.handlePhotoListResponse(iNetRequest, jsonValue, -1);
    }
}
