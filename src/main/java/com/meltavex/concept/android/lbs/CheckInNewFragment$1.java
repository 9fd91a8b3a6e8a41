/*
 * Handles the category list reply: each entry of category_list becomes a PoiType appended to the
 * fragment's poiTypes, and the name at index 0 of poiTypes becomes defaultPoiType. Whatever the
 * outcome, it then posts CheckInNewFragment$1$1 so the type text is updated on the UI thread.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class CheckInNewFragment$1 implements INetResponse {
    final CheckInNewFragment owner;

    CheckInNewFragment$1(CheckInNewFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if ((response instanceof JsonObject)) {
            JsonObject obj = (JsonObject) response;
            // checkResponse decides whether the reply counts as success; a rejected reply, a
            // non-object reply or an empty or missing list adds no categories.
            if (Methods.checkResponse(request, obj)) {
                JsonArray array = obj.getJsonArray("category_list");
                if ((array != null) && (array.size() > 0)) {
                    JsonObject[] categories = new JsonObject[array.size()];
                    array.copyInto(categories);
                    for (JsonObject category : categories) {
                        // Only the id and name of each entry are passed on; other keys in the
                        // entry are not read.
                        CheckInNewFragment$PoiType poiType = new CheckInNewFragment$PoiType(this.owner, category.getNum("id"), category.getString("name"));
                        this.owner.poiTypes.add(poiType);
                    }
                    this.owner.defaultPoiType = ((CheckInNewFragment$PoiType) this.owner.poiTypes.get(0)).name;
                }
            }
        }
        // Posted on every path, including failures, because CheckInNewFragment$1$1 itself chooses
        // between the title and the error text.
        this.owner.hostActivity.runOnUiThread(new CheckInNewFragment$1$1(this));
    }
}
