/*
 * Receives the network reply to an album comment and moves its handling onto the owner's UI thread
 * through PhotosNew$27$1.
 */
package com.meltavex.concept.android.photo;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class PhotosNew$27
implements INetResponse {
    final PhotosNew owner;

    PhotosNew$27(PhotosNew owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue value) {
        this.owner.runOnUiThread(new PhotosNew$27$1(this, value, request));
    }
}
