/*
 * Handles the response to a load-more request, whose offset is the current album count. A valid
 * JSON object is parsed and appended to the list, an error shows a toast, and every response ends
 * the list's load-more state through $6$1.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupAlbumClassicFragment$6 implements INetResponse {
    final LbsGroupAlbumClassicFragment fragment;

    LbsGroupAlbumClassicFragment$6(LbsGroupAlbumClassicFragment lbsGroupAlbumClassicFragment) {
        super();
        fragment = lbsGroupAlbumClassicFragment;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        // A value that is not a JSON object falls through to the load-more completion without any
        // toast.
        if (jsonValue instanceof JsonObject) {
            JsonObject jsonObject = (JsonObject) jsonValue;
            if (Methods.checkResponse(iNetRequest, jsonObject)) {
                fragment.handleResponseAlbums(jsonObject, 2);
            } else {
                int errorCode = (int) jsonObject.getNum("error_code");
                String errorMsg = jsonObject.getString("error_msg");
                // Codes -99 and -97 show the local lbsgroup_absent text instead of the server's
                // error_msg; all other codes show error_msg.
                switch (errorCode) {
                case -99:
                case -97:
                    Methods.showToastId(R.string.lbsgroup_absent, false);
                    break;
                default:
                    Methods.showToast(errorMsg, false);
                }
            }
        }
        fragment.runOnUiThread2(new LbsGroupAlbumClassicFragment$6$1(this));
    }
}
