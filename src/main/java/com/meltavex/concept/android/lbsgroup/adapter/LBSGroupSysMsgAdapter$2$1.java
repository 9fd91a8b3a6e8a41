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
 * Network callback for the $2 click listener's request. For a JsonObject it re-enables the row's
 * buttons on the UI thread, then checks code. On code 1 it calls setMsgHandleResult with 1 as both
 * first and last argument, shows the allowed state and toasts summary. Unlike the $15$1 callback,
 * it sends no group-join request. The flipper view is hidden at the end in every case.
 */
class LBSGroupSysMsgAdapter$2$1 implements INetResponse {

    final LBSGroupSysMsgAdapter$2 outer;
    
    LBSGroupSysMsgAdapter$2$1(LBSGroupSysMsgAdapter$2 params) {
        this.outer = params;
    }
    
    @Override
    public final void onResponse(INetRequest request, JsonValue response) {
        if (response instanceof JsonObject) {
            JsonObject jso = (JsonObject) response;
            ((Activity)outer.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$2$1$1(this));
            Log.d("MARK", "群主同意加入群 点击后返回的数据值 - " + jso.toJsonString());
            int code = (int)jso.getNum("code");
            final String message = jso.getString("summary");
            if (code == 1) {
                outer.adapter.setMsgHandleResult(1, outer.model.getGroupId(), outer.model.getUserId(), 1);
                ((Activity)outer.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$2$1$2(this));
                Methods.showToast(message, false);
            } else {
                // For example, a failure reply without error_msg gets its summary toasted instead.
                String msg = jso.getString("error_msg");
                String errmsg = (msg == null) ? message:msg;
                Methods.showToast(errmsg, false);
            }
        }
        RenrenApplication.getHandler().post(new LBSGroupSysMsgAdapter$2$1$3(this));
    }
}
