/*
 * Reads the identity value from a checked response and turns on the owner's allowRemove flag when
 * the value is 1 or 2. Any other value, or a rejected response, leaves the flag as it was; this
 * code only ever sets the flag to true.
 */
package com.meltavex.concept.android.lbsgroup.album;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LbsGroupPhotoNew$23 implements INetResponse {
    private LbsGroupPhotoNew owner;

    LbsGroupPhotoNew$23(LbsGroupPhotoNew lbsGroupPhotoNew) {
        this.owner = lbsGroupPhotoNew;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue jsonValue) {
        JsonObject jsonObject = (JsonObject) jsonValue;
        if (Methods.checkResponse(iNetRequest, jsonObject)) {
            // The number is truncated to an int before the comparison.
            int identity = (int) jsonObject.getNum("identity");
            if (identity == 2 || identity == 1) {
                this.owner.allowRemove = true;
            }
        }
    }
}
