/*
 * Receives the delete-album network reply started from the confirmation dialog. Only when
 * Methods.checkResponse accepts it does it post the success step to the application handler, so
 * the toast and tab refresh run there rather than inside the callback.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupAlbumAdapter$3$1 implements INetResponse {

    final LbsGroupAlbumAdapter$3 outer;

    LbsGroupAlbumAdapter$3$1(LbsGroupAlbumAdapter$3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue values) {
        // The cast throws ClassCastException if the reply is not a JSON object.
        JsonObject result = (JsonObject) values;
        String message = "delete album result " + result.toString();
        if (Methods.checkResponse(request,
                result)) {
            RenrenApplication.getHandler().post(new LbsGroupAlbumAdapter$3$1$1(this));
        }
    }
}
