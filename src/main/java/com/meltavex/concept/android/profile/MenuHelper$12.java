/*
 * Handles the reply to the delete-friend request sent by deleteFriend. It changes views only by
 * sending codes to helper.handler: 3 on success, which rebuilds the page as a stranger page, and 9
 * on the failure paths below to hide progress.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class MenuHelper$12 implements INetResponse {
  private MenuHelper helper;

  MenuHelper$12(MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onResponse(final INetRequest ir, final JsonValue jv) {
    if (jv == null || !(jv instanceof JsonObject)) {
      return;
    }
    final JsonObject result = (JsonObject) jv;
    // A nonzero error code goes to the activity's shared handling first; 9 then closes the
    // progress shown by code 18.
    if (!ServiceProvider.isErrorCodeZero(result)) {
    	helper.activity.handleResponse(result);
      helper.handler.sendEmptyMessage(9);
      return;
    }

    if (Methods.checkResponse(ir, (JsonObject) jv)) {
      if (result.getLong("result") == 1) {
        // success
        Methods.showToast(helper.getResourceString(R.string.has_deleted_friend), false);
        helper.handler.sendEmptyMessage(3);
        // The request succeeded, so the friend's row is also removed from the local friends table.
        helper.deleteFriendLocally(helper.profile.uid);
      } else {
        helper.handler.sendEmptyMessage(9);
      }
    } else {
      MenuHelper.showResultError(result,"删除好友失败");
      helper.handler.sendEmptyMessage(9);
    }
  }
}
