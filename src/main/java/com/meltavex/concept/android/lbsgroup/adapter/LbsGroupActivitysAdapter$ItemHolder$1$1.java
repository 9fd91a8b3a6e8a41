/*
 * Handles the server reply to a join request sent from a list row's join button. A JsonObject
 * reply that passes Methods.checkResponse shows a success toast, updates the newest-activity id in
 * preferences, and removes the activity from ChatContentFragment's data. It broadcasts when that
 * removal succeeds and then asks the adapter's refresh listener to reload. Any other reply shows a
 * failure toast.
 */
package com.meltavex.concept.android.lbsgroup.adapter;

import android.content.Intent;
import android.content.SharedPreferences;

import com.meltavex.concept.android.chat.ChatContentFragment;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;
import android.content.Context;

class LbsGroupActivitysAdapter$ItemHolder$1$1 implements INetResponse {
	private LbsGroupActivitysAdapter$ItemHolder$1 itemHolder;

	LbsGroupActivitysAdapter$ItemHolder$1$1(LbsGroupActivitysAdapter$ItemHolder$1 itemholder) {
		itemHolder = itemholder;
	}

	@Override
	public final void onResponse(INetRequest req, JsonValue response) {
		if (response instanceof JsonObject && Methods.checkResponse(req, (JsonObject) response)) {
			Methods.showToast("参加成功", false);
			SharedPreferences chatContentSp = itemHolder.holder.adapter.context.getSharedPreferences(ChatContentFragment.NEWEST_ACTIVITIES_KEY, Context.MODE_PRIVATE);
			// A missing key reads as 0, so the first join always stores its id; with 5 stored, id
			// 7 replaces it and id 3 leaves it.
			if (chatContentSp.getLong("activityid", 0) < itemHolder.holder.data.activityId) {
				SharedPreferences.Editor editorSpInfo = chatContentSp.edit();
				// clear drops every other key in this preferences file before the new id is
				// written.
				editorSpInfo.clear();
				editorSpInfo.putLong("activityid", itemHolder.holder.data.activityId).commit();
			}
			boolean ret = ChatContentFragment.removeActivityData(itemHolder.holder.data.activityId);
			// The broadcast goes out only when removeActivityData reports true.
			if (ret) {
				Intent intent = new Intent("com.meltavex.concept.lbsgroup.activity");
				itemHolder.holder.adapter.context.sendBroadcast(intent);
			}

			// The listener is optional, and a null one skips the reload.
			if (itemHolder.holder.adapter.refreshListener != null)
				itemHolder.holder.adapter.refreshListener.refresh();
		} else {
			Methods.showToast("参加失败", false);
		}
	}
}
