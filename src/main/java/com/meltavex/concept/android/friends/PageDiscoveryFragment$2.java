/*
 * Response callback for one discovery page request, created by PageDiscoveryFragment.loadPage.
 * When a response passes Methods.checkResponse, it updates the fragment's hasMore flag and items
 * list on the calling thread and posts PageDiscoveryFragment$2$1 to the application handler to
 * redraw the list. Any other response posts PageDiscoveryFragment$2$2 instead. Those runnables
 * read the two flags to tell a first load, a pull-down and a load-more apart.
 */
package com.meltavex.concept.android.friends;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;

class PageDiscoveryFragment$2 implements INetResponse {
    final PageDiscoveryFragment fragment;
    final boolean refresh;
    final boolean append;

    PageDiscoveryFragment$2(PageDiscoveryFragment fragment, boolean refresh, boolean append) {
        this.fragment = fragment;
        this.refresh = refresh;
        this.append = append;
    }

    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        String message = "getDiscoveryPageList response = " + response.toJsonString();
        JsonObject json = (JsonObject) response;
        if (Methods.checkResponse(request, json)) {
            int pageSize = (int) json.getNum("page_size");
            JsonArray jsons = json.getJsonArray("page_list");
            // A full page means more may follow: page_size 20 with a page_list sets hasMore. A
            // page_size of 12, or a missing list, clears it, and the footer is hidden later.
            if (pageSize >= 20 && jsons != null) {
                this.fragment.hasMore = true;
            } else {
                this.fragment.hasMore = false;
            }
            if (jsons != null) {
                ArrayList list = PageDiscoveryFragment.parseFriends(jsons);
                // This refresh field carries loadPage's append flag, so only load-more keeps the
                // earlier rows, while a first load or pull-down replaces them. A missing page_list
                // leaves items unchanged.
                if (!this.refresh) {
                    this.fragment.items.clear();
                }
                this.fragment.items.addAll(list);
            }
            RenrenApplication.getHandler().post(new PageDiscoveryFragment$2$1(this));
        } else {
            RenrenApplication.getHandler().post(new PageDiscoveryFragment$2$2(this));
        }
    }
}
