/*
 * Reply handler for the join-request call sent from a row click. A JSON object reply first
 * re-enables the buttons on the UI thread. A code of 1 then records the handled state, switches
 * the row's look and shows the summary as a toast. Any other code shows an error toast instead.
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

class LBSGroupSysMsgAdapter$3$1 implements INetResponse { 
	final LBSGroupSysMsgAdapter$3 parent;

	LBSGroupSysMsgAdapter$3$1(LBSGroupSysMsgAdapter$3 parent)
	{
		this.parent = parent;
	}

	@Override
	public final void onResponse(INetRequest request, JsonValue response)
	{
		if ((response instanceof JsonObject))
		{
			((Activity)this.parent.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$3$1$1(this));
			JsonObject jo = (JsonObject)response;
			Log.d("MARK", "\u7fa4\u4e3b\u62d2\u7edd\u52a0\u5165\u7fa4\u8bf7\u6c42 \u70b9\u51fb - " + jo.toJsonString());
			int code = (int)jo.getNum("code");
			String summary = jo.getString("summary");
			// Only code 1 counts as success. For example, a reply with code 0 takes the error
			// branch and leaves the row's buttons unchanged apart from being re-enabled.
			if (code == 1)
			{
				this.parent.adapter.setMsgHandleResult(1, this.parent.model.getGroupId(), this.parent.model.getUserId(), 0);
				((Activity)this.parent.adapter.context).runOnUiThread(new LBSGroupSysMsgAdapter$3$1$2(this));	 
				Methods.showToast(summary, false);
			}
			else
			{
				String errorMsg = jo.getString("error_msg");
				// error_msg is preferred, and the summary is shown when error_msg is null.
				Methods.showToast(errorMsg == null ? summary : errorMsg, false);
			}
		}
		// This is outside the if, so the flipper view is hidden even when the reply is not a
		// JsonObject; in that case the buttons stay disabled.
		RenrenApplication.getHandler().post(new LBSGroupSysMsgAdapter$3$1$3(this));
	}
}
