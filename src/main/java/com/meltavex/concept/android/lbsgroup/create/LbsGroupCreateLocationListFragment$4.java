/*
 * Handles a nearby-places list response. While the fragment is attached and handleError accepts
 * the object, it stores count and page_size and copies locate_type into
 * Variables.cachedBitmapVersion. It resets the location helper's timeout to 20, parses poi_list,
 * and posts $4$1 (items), $4$2 (end or empty state) and, when coordinates are present, $4$3
 * (header). It then advances localPage and hides the flipper. A rejected object goes to
 * handleLoadFailure. Afterwards the loading flag is always cleared and a load-more spinner
 * stopped.
 */
package com.meltavex.concept.android.lbsgroup.create;

import android.text.TextUtils;

import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.android.utils.Variables;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonParser;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

class LbsGroupCreateLocationListFragment$4 implements INetResponse {
    final LbsGroupCreateLocationListFragment fragment;
    final boolean loadMore;

    LbsGroupCreateLocationListFragment$4(LbsGroupCreateLocationListFragment fragment2, boolean z) {
        this.fragment = fragment2;
        this.loadMore = z;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        // A detached fragment is left as it is, including its loading flag.
        if (this.fragment.getActivity() != null) {
            // A null or non-object response takes neither the success nor the failure path.
            if (response != null && (response instanceof JsonObject)) {
                JsonObject jsonObject = (JsonObject) response;
                if (Methods.handleError(jsonObject, false)) {
                    boolean loadMore2 = this.loadMore;
                    long latitudeNormal = jsonObject.getNum("lat_gps");
                    long longitudeNormal = jsonObject.getNum("lon_gps");
                    this.fragment.localTotalCount = jsonObject.getNum("count");
                    this.fragment.localPageSize = jsonObject.getNum("page_size");
                    Variables.cachedBitmapVersion = (int) jsonObject.getNum("locate_type");
                    this.fragment.locationHelper.resetTimeout(20);
                    JsonArray jsonArray = jsonObject.getJsonArray("poi_list");
                    if (jsonArray != null) {
                        JsonObject[] array = new JsonObject[jsonArray.size()];
                        jsonArray.copyInto(array);
                        ArrayList poiItems = new ArrayList();
                        for (JsonObject parse : array) {
                            poiItems.add(PoiItemDataModel.parse(parse));
                        }
                        // On a fresh load only, the saved place is parsed and put at index 0 so it
                        // is listed first. Load-more pages never repeat it.
                        if (!TextUtils.isEmpty(this.fragment.savedPoiJson) && !this.loadMore) {
                            poiItems.add(0, PoiItemDataModel.parse((JsonObject) JsonParser.parse(this.fragment.savedPoiJson)));
                        }
                        // Posted before $4$2 on the same handler, so $4$2 sees the merged items
                        // and can override hasMore.
                        this.fragment.handler.post(new LbsGroupCreateLocationListFragment$4$1(this, poiItems));
                    }
                    this.fragment.handler.post(new LbsGroupCreateLocationListFragment$4$2(this));
                    // The header is updated only when neither coordinate equals 255000000.
                    if (!(latitudeNormal == 255000000 || longitudeNormal == 255000000)) {
                        this.fragment.handler.post(new LbsGroupCreateLocationListFragment$4$3(this));
                    }
                    LbsGroupCreateLocationListFragment lbsGroupCreateLocationListFragment = this.fragment;
                    // Advanced on every accepted response, even one without poi_list.
                    lbsGroupCreateLocationListFragment.localPage++;
                    this.fragment.activity.runOnUiThread(new LbsGroupCreateLocationListFragment$4$4(this));
                } else {
                    LbsGroupCreateLocationListFragment.handleLoadFailure(this.fragment, jsonObject, this.loadMore);
                }
            }
            // Reached for any response, success, failure, null or non-object.
            LbsGroupCreateLocationListFragment.setLoading(this.fragment, false);
            if (this.loadMore && this.fragment.localLoadMore != null) {
                this.fragment.activity.runOnUiThread(new LbsGroupCreateLocationListFragment$4$5(this));
            }
        }
    }
}
