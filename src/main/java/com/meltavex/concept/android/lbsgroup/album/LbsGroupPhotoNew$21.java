/*
 * Handles the reply to a previous-page request. A checked response goes to handleAlbumPage with 1
 * and the publisher is refreshed on the UI thread; a rejected one sends its error_code to
 * handleError.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupPhotoNew$21 implements INetResponse {
    final LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$21(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                this.owner.handleAlbumPage(jsonObject, 1);
                this.owner.runOnUiThread(new LbsGroupPhotoNew$21$1(this));
            } else {
                this.owner.handleError((int) jsonObject.getNum("error_code"));
            }
        }
        // Both lines run whatever the outcome. isLoadingPrev is cleared after updateView, so a
        // failed or unparseable reply does not leave it set.
        this.owner.updateView();
        this.owner.isLoadingPrev = false;
    }
}
