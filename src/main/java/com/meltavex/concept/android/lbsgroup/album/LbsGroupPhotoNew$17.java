/*
 * Receives the comment-post reply and hands it to a runnable on the owner's UI thread, along with
 * the request and the photo position captured at creation. The runnable is needed because the
 * result handling updates the publisher view.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupPhotoNew$17 implements INetResponse {
    final LbsGroupPhotoNew owner;
    final int position;

    LbsGroupPhotoNew$17(LbsGroupPhotoNew lbsGroupPhotoNew, int i) {
        this.owner = lbsGroupPhotoNew;
        this.position = i;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        this.owner.runOnUiThread(new LbsGroupPhotoNew$17$1(this, jsonValue, iNetRequest));
    }
}
