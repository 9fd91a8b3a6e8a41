/*
 * Handles the reply to the add-special-care request. Views change only through helper.handler
 * codes: 1 marks the friend as special care and rebuilds the menu, 9 just hides progress.
 */
package com.meltavex.concept.android.profile;

import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class MenuHelper$6 implements INetResponse {
  private MenuHelper helper;

  MenuHelper$6(MenuHelper helper) {
    this.helper = helper;
  }

  @Override
  public final void onResponse(final INetRequest ir, final JsonValue jv) {
    // A missing or non-object reply returns without sending any code to the handler.
    if (jv == null || !(jv instanceof JsonObject)) {
      return;
    }
    final JsonObject result = (JsonObject) jv;
    // A nonzero error code goes to the activity's shared handling, then 9 hides progress.
    if (!ServiceProvider.isErrorCodeZero(result)) {
    	helper.activity.handleResponse(result);
      helper.handler.sendEmptyMessage(9);
      return;
    }

    if (Methods.checkResponse(ir, (JsonObject) jv)) {
      // Result 1 sends message 1, which sets isFocusFriend true and rebuilds the menu. Every other
      // outcome closes progress with 9.
      if (result.getLong("result") == 1) {
        helper.handler.sendEmptyMessage(1);
        Methods.showToast("添加特别关注成功", false);
      } else {
    	  helper.handler.sendEmptyMessage(9);
        Methods.showToast("添加特别关注失败", false);
      }
    } else {
    	helper.handler.sendEmptyMessage(9);
      MenuHelper.showResultError(result,"添加特别关注失败");
    }
  }
}
