/*
 * Handles the reply to the initial album load. A checked response is parsed by handleAlbumPage
 * with 0 and the publisher setup is scheduled on the UI thread; a rejected one sends its
 * error_code to handleError. The previous-page and next-page handlers pass 1 and 2 instead.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupPhotoNew$20 implements INetResponse {
    final LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$20(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                this.owner.handleAlbumPage(jsonObject, 0);
                this.owner.runOnUiThread(new LbsGroupPhotoNew$20$1(this));
            } else {
                this.owner.handleError((int) jsonObject.getNum("error_code"));
            }
        }
        // updateView runs for every reply, whether it succeeded, was rejected or was not a JSON
        // object.
        this.owner.updateView();
    }
}
