/*
 * Network callback for the request sent by the $15 click listener. On a JsonObject response it
 * re-enables the row's buttons and reads code and summary. On code 1 it records result 2 through
 * setMsgHandleResult, restyles the row, asks the adapter for a group join and toasts summary. On
 * any other code it toasts error_msg, or summary when that is null. The flipper view is hidden
 * whatever the response.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.app.Activity;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.network.talk.db.orm.util.Log;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class LBSGroupSysMsgAdapter$15$1 implements INetResponse {
    final LBSGroupSysMsgAdapter$15 outer;
    
    LBSGroupSysMsgAdapter$15$1(LBSGroupSysMsgAdapter$15 param) {
        this.outer = param;
    }
    
    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            ((Activity)outer.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$15$1$1(this));
            JsonObject jso = (JsonObject) response;
            Log.d("MARK", "邀请，加入XX群, 同意按钮点击后返回的数据值 - " + jso.toJsonString());
            int code = (int) jso.getNum("code");
            final String message = jso.getString("summary");
            if (code == 1) {
                outer.adapter.setMsgHandleResult(8, outer.model.getGroupId(), outer.model.getUserId(), 2);
                ((Activity)outer.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$15$1$2(this));
                outer.adapter.requestGroupJoin(outer.model.getGroupId(), false, 255000000L, 255000000L);
                Methods.showToast(message, false);
            } else {
                String errmsg = jso.getString("error_msg");
                Methods.showToast(errmsg == null ? message : errmsg, false);
            }
        }
        RenrenApplication.getHandler().post(new LBSGroupSysMsgAdapter$15$1$3(this));
    }
}
