/*
 * Handles a place-list response, fresh or load-more: when the error check passes it stores the
 * location, counts and page size from the JSON, parses poi_list, and posts runnables that fill the
 * adapter, set the footer and empty view, and set the header; otherwise
 * CheckInListFragment.handleResponseError takes the error. setLoading(false) is called at the end
 * whenever the fragment is attached, and a load-more also ends the pull-refresh spinner.
 */
package com.meltavex.concept.android.lbs;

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

/**
 * 异步请求加载数据
 */
class CheckInListFragment$4 implements INetResponse {

    /**
     * Chooses replace versus append in the posted runnables and whether the cached place is
     * prepended.
     */
    final boolean loadMore;
    final CheckInListFragment fragment;

    CheckInListFragment$4(CheckInListFragment checkInListFragment, boolean isLoadMore) {
        fragment = checkInListFragment;
        loadMore = isLoadMore;
    }

    /**
     * Ignored once detached. A null or non-object value skips everything except clearing the
     * loading flag and ending the load-more spinner.
     */
    public final void onResponse(INetRequest request, JsonValue value) {
        if (fragment.getActivity() == null) {
            return;
        }
        if (value != null && (value instanceof JsonObject)) {
            JsonObject jsonObject = (JsonObject) value;
            if (Methods.handleError(jsonObject, false)) {
                boolean loadMoreFlag = loadMore;
                fragment.setLocationFromJson(jsonObject);
                long latitude = jsonObject.getNum("lat_gps");
                long longitude = jsonObject.getNum("lon_gps");
                fragment.totalCount = jsonObject.getNum("count");
                fragment.pageSize = jsonObject.getNum("page_size");
                Variables.cachedBitmapVersion = (int) (jsonObject.getNum("locate_type"));
                fragment.locationHelper.resetTimeout(20);
                JsonArray poiArray = jsonObject.getJsonArray("poi_list");
                if (poiArray != null) {
                    JsonObject[] poiObjects = new JsonObject[poiArray.size()];
                    poiArray.copyInto(poiObjects); // 转换结果成json数组
                    ArrayList poiList = new ArrayList(); // 保存转换结果
                    for (JsonObject poiAttr : poiObjects) {
                        poiList.add(PoiItemDataModel.parse(poiAttr));
                    }
                    // For a fresh load outside the default search type, the place saved as
                    // cachedJson is put first in the list; a load-more never repeats it.
                    if ((fragment.searchType == null || !fragment.searchType.equals(CheckInListFragment.DEFAULT_SEARCH_TYPE))
                            && !TextUtils.isEmpty(fragment.cachedJson) && !loadMore) {
                        // jsonObject now holds the cached place, not the response; nothing below
                        // reads the response again.
                        jsonObject = (JsonObject) JsonParser.parse(fragment.cachedJson);
                        poiList.add(0, PoiItemDataModel.parse(jsonObject));
                    }
                    fragment.handler.post(new CheckInListFragment$4$1(this, poiList));
                }
                // Posted even when poi_list is absent, so the footer still reflects the new
                // counts.
                fragment.handler.post(new CheckInListFragment$4$2(this));
                // 255000000 is the same default the detail runnable uses for a missing coordinate;
                // if either value equals it, the header is left unchanged.
                if (latitude != 255000000L && longitude != 255000000L) {
                    fragment.handler.post(new CheckInListFragment$4$3(this));
                }
                // Advanced after every successful response, whether or not it held a list.
                fragment.currentPage++;
                fragment.hostActivity.runOnUiThread(new CheckInListFragment$4$4(this));
            } else {
                CheckInListFragment.handleResponseError(fragment, jsonObject, loadMore);
            }
        }
        // Loading is cleared after success, a handled error and an unparsed value alike.
        CheckInListFragment.setLoading(fragment, false);
        if (loadMore && fragment.pullRefresh != null) {
            fragment.hostActivity.runOnUiThread(new CheckInListFragment$4$5(this));
        }
    }
}
