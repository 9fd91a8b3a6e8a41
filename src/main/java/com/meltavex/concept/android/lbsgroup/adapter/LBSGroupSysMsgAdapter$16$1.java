package com.meltavex.concept.android.lbsgroup.adapter;

import android.app.Activity;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

/**
 * Network callback for the $16 click listener's request. A JsonObject response first re-enables
 * the row's buttons on the UI thread. On code 1 it records result 3 through setMsgHandleResult,
 * shows the rejected state and toasts summary. On any other code it toasts error_msg, or summary
 * when that is null.
 */
class LBSGroupSysMsgAdapter$16$1 implements INetResponse {
    final LBSGroupSysMsgAdapter$16 outer;
    
    LBSGroupSysMsgAdapter$16$1(LBSGroupSysMsgAdapter$16 param) {
        this.outer = param;
    }
    
    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            Log.d("MARK", "点击拒绝 - obj = " + response.toJsonString());
            ((Activity)outer.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$16$1$1(this));
            JsonObject jso = (JsonObject) response;
            int code = (int) jso.getNum("code");
            final String message = jso.getString("summary");
            if (code == 1) {
                outer.adapter.setMsgHandleResult(8, outer.model.getGroupId(), outer.model.getUserId(), 3);
                ((Activity)outer.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$16$1$2(this));
                Methods.showToast(message, false);
            } else {
                String errmsg = jso.getString("error_msg");
                Methods.showToast(errmsg == null ? message : errmsg, false);
            }
        }
        // Posted outside the type check, so a response that is not a JsonObject still clears the
        // waiting view.
        RenrenApplication.getHandler().post(new LBSGroupSysMsgAdapter$16$1$3(this));
    }
}
