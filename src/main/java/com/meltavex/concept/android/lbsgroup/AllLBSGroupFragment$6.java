/*
 * Network callback for the joined-groups request. A JsonObject response that passes
 * Methods.checkResponse has its count read and is handed to a database request that stores the
 * groups, fills rooms and sends it to the list. A failed check, or a response that is not an
 * object, only shows the placeholder and ends the pull refresh on the UI thread.
 */
package com.meltavex.concept.android.lbsgroup;

import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.network.talk.eventhandler.actions.DBEvent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.List;

class AllLBSGroupFragment$6 implements INetResponse {
    final AllLBSGroupFragment fragment;
    /**
     * The empty list created by loadData, which the database request fills.
     */
    final List rooms;
    
    AllLBSGroupFragment$6(AllLBSGroupFragment fragment, List rooms) {
        this.fragment = fragment;
        this.rooms = rooms;
    }
    
    @Override
    public final void onResponse(final INetRequest request, final JsonValue response) {
        Log.d("zxc", "getLbsGroupFrom Net " + response.toString());
        if (response instanceof JsonObject) {
            final JsonObject responseObject = (JsonObject)response;
            if (Methods.checkResponse(request, responseObject)) {
                int count = (int) responseObject.getNum("count");
                DBEvent.sendDbRequest(new AllLBSGroupFragment$6$1(this, count, responseObject));
            }
            else {
                this.fragment.runOnUiThread2(new AllLBSGroupFragment$6$2(this));
            }
        }
        else {
            this.fragment.runOnUiThread2(new AllLBSGroupFragment$6$3(this));
        }
    }
}
