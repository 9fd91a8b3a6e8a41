/*
 * Handles the response to a refresh request, which asks from offset 0. A JSON object that passes
 * Methods.checkResponse is parsed and applied as a replacement page; a failed one hands its error
 * code and message to $5$1; any other value only ends the refresh.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupAlbumClassicFragment$5 implements INetResponse {
    final LbsGroupAlbumClassicFragment fragment;

    LbsGroupAlbumClassicFragment$5(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment) {
        super();
        fragment = lbsGroupAlbumClassicFragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        Log.d("yj", "refreshResponse");
        if (jsonValue instanceof JsonObject) {
            final JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                fragment.handleResponseAlbums(jsonObject, 1);
                fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$5$2(this));
            } else {
                int errorCode = (int) jsonObject.getNum("error_code");
                String errorMsg = jsonObject.getString("error_msg");
                this.fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$5$1(this, errorCode, errorMsg));
            }
        } else {
            fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$5$3(this));
        }
        // Runs on every path: $2 reads adapter.getCount(), which reflects this page only after the
        // $8 task from handleResponseAlbums has run, and $7 then hides the initial loading
        // flipper.
        fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$2(fragment));
        fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$7(fragment));
    }
}
