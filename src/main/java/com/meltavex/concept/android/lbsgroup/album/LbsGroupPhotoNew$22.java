/*
 * Handles the reply to a next-page request. A checked response goes to handleAlbumPage with 2 and
 * the publisher is refreshed on the UI thread; otherwise the error_code goes to handleError.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupPhotoNew$22 implements INetResponse {
    final LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$22(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                this.owner.handleAlbumPage(jsonObject, 2);
                this.owner.runOnUiThread(new LbsGroupPhotoNew$22$1(this));
            } else {
                this.owner.handleError((int) jsonObject.getNum("error_code"));
            }
        }
        // The flag is cleared on every reply, including one that is not an object. No updateView
        // call precedes it, unlike in the previous-page handler.
        this.owner.isLoadingNext = false;
    }
}
