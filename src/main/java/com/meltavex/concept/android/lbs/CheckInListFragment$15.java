/*
 * Handles a search response: it ignores it once the fragment is detached, records the total count
 * and page size, parses poi_list into places, and advances the page or signals the end of results.
 * UI work is not done here but posted through fragment.handler or runOnUiThread, in the order
 * merge, end-of-results footer, then load-more finish; the first two share the handler and so run
 * in that order. The posted runnables read query and fragment from this object.
 */
package com.meltavex.concept.android.lbs;

import com.meltavex.concept.android.lbs.parser.PoiItemDataModel;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

/**
 * 搜索请求结果处理
 */
class CheckInListFragment$15 implements INetResponse {

    final String query;
    final CheckInListFragment fragment;

    CheckInListFragment$15(CheckInListFragment checkInListFragment, String s) {
        fragment = checkInListFragment;
        query = s;
    }

    public final void onResponse(INetRequest request, JsonValue value) {
        if (fragment.getActivity() == null) {
            return;
        }
        // Counts only this response's poi_list; it stays 0 when the check fails or the list is
        // missing, so a failed first-page search also ends with the no-result hint.
        int resultCount = 0;
        JsonObject jsonObject = null;
        if (value != null && (value instanceof JsonObject)) {
            jsonObject = (JsonObject) value;
        }
        boolean success = false;
        if (jsonObject != null) {
            success = Methods.checkResponse(request, jsonObject);
        }
        if (success) {
            fragment.searchTotalCount = jsonObject.getNum("count");
            fragment.searchPageSize = jsonObject.getNum("page_size");
            JsonArray poiArray = jsonObject.getJsonArray("poi_list");
            if (poiArray != null) {
                JsonObject[] poiObjects = new JsonObject[poiArray.size()];
                resultCount = poiObjects.length;
                poiArray.copyInto(poiObjects);
                ArrayList poiList = new ArrayList(); // 解析出的地点
                JsonObject[] items = poiObjects;
                int count = items.length;
                for (int index = 0; index < count; index++) {
                    JsonObject item = items[index];
                    poiList.add(PoiItemDataModel.parse(item));
                }
                fragment.handler.post(new CheckInListFragment$15$1(this, poiList));
            }
            // With page_size 20 and count 45, page 1 gives 20 < 45 so searchPage becomes 2, page 2
            // gives 40 < 45, and page 3 gives 60, which ends the paging.
            if (fragment.searchPageSize * fragment.searchPage < fragment.searchTotalCount) {
                fragment.searchPage++;
            } else {
                Methods.trace(null, "---------no more search result ---------");
                if (fragment.adapter != null) {
                    fragment.handler.post(new CheckInListFragment$15$2(this, resultCount));
                }
            }
        }
        // Reached on success and failure alike, so the load-more view's loading state ends either
        // way when that view exists.
        if (fragment.loadMoreView != null) {
            Methods.trace(null, "--------search notify------------");
            fragment.hostActivity.runOnUiThread(new CheckInListFragment$15$3(this, resultCount));
        }
    }
}
