/*
 * Handles a keyword-search response. While the fragment is attached and the response passes
 * Methods.checkResponse, it stores count and page_size and parses poi_list into PoiItemDataModel
 * objects. It then posts $15$1 to merge them on the fragment handler. If the fetched pages cover
 * the total, it posts $15$2 to drop the footer; otherwise it advances searchPage for the next
 * request. Finally it runs $15$3 on the UI thread with the result count, whether or not the
 * response was valid.
 */
package com.meltavex.concept.android.lbsgroup.create;

import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

class LbsGroupCreateLocationListFragment$15 implements INetResponse {
    final LbsGroupCreateLocationListFragment fragment;
    final String keyword;

    LbsGroupCreateLocationListFragment$15(LbsGroupCreateLocationListFragment fragment2, String str) {
        this.fragment = fragment2;
        this.keyword = str;
    }

    @Override
    public final void onResponse(INetRequest iNetRequest, JsonValue response) {
        // Stays 0 for a null, non-object or rejected response, or one without poi_list. $15$3
        // treats that as an empty result.
        int responseArraySize = 0;
        // A detached fragment gets no update at all, not even a spinner stop.
        if (this.fragment.getActivity() != null) {
            if (response != null && (response instanceof JsonObject)) {
                JsonObject jsonObject = (JsonObject) response;
                if (Methods.checkResponse(iNetRequest, jsonObject)) {
                    this.fragment.searchTotalCount = jsonObject.getNum("count");
                    this.fragment.searchPageSize = jsonObject.getNum("page_size");
                    JsonArray resultsArray = jsonObject.getJsonArray("poi_list");
                    if (resultsArray != null) {
                        responseArraySize = resultsArray.size();
                        JsonObject[] poiArray = new JsonObject[responseArraySize];
                        resultsArray.copyInto(poiArray);
                        ArrayList results = new ArrayList();
                        int length = poiArray.length;
                        int i = 0;
                        // i ends equal to length, so responseArraySize is unchanged when it is
                        // reassigned after the loop.
                        for (int index = 0; index < length; index++) {
                            JsonObject poiJsonObject = poiArray[index];
                            i = index + 1;
                            results.add(index, PoiItemDataModel.parse(poiJsonObject));
                        }
                        this.fragment.handler.post(new LbsGroupCreateLocationListFragment$15$1(this, results));
                        responseArraySize = i;
                    }
                    // Example: page_size 20, searchPage 3, count 55 gives 60 >= 55, the last page.
                    // With count 70, 60 < 70, so searchPage becomes 4.
                    if (this.fragment.searchPageSize * this.fragment.searchPage >= this.fragment.searchTotalCount) {
                        Methods.trace(null, "---------no more search result ---------");
                        if (this.fragment.adapter != null) {
                            this.fragment.handler.post(new LbsGroupCreateLocationListFragment$15$2(this, responseArraySize));
                        }
                    } else {
                        // $15$3 reads searchPage later on the UI thread, so it may see the already
                        // advanced value.
                        LbsGroupCreateLocationListFragment lbsGroupCreateLocationListFragment = this.fragment;
                        lbsGroupCreateLocationListFragment.searchPage++;
                    }
                }
            }
            // Reached for valid and invalid responses alike, so the spinner is stopped after a
            // failed search too.
            if (this.fragment.searchLoadMore != null) {
                Methods.trace(null, "--------search notify------------");
                this.fragment.activity.runOnUiThread(new LbsGroupCreateLocationListFragment$15$3(this, responseArraySize));
            }
        }
    }
}
